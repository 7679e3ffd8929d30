package walle;

/**
 * Stand-in for the Walle channel reader, which no registry serves: it reads the channel written
 * into the APK, and no channel is written into this one.
 */
public class WalleChannel {
    public static String getChannel() {
        return null;
    }

    public static String getExtraInfo() {
        return null;
    }
}
