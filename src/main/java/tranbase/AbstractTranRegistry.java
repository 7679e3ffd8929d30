package tranbase;

import java.util.HashMap;
import java.util.Map;

import com.renvero.yapsdk.yap.model.TranOdr;

/**
 * A registry of transaction types: each type that the SDK supports, with its handler.
 */
public abstract class AbstractTranRegistry {
    public static final Map<TranOdr.TRAN_TYPE, Object> sSupportTranTypes = new HashMap<>();

    public abstract void registerTranTypes();

    public abstract String getType();
}
