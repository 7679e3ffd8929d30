package tranhandler;

/**
 * The handler of IPU transactions; their processing lies outside this program.
 */
public class IpuTranHandler {
}
