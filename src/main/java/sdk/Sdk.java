package sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.core.init.AppInitializer;
import app.tran.AbstractTranRegistry;

/**
 * The SDK's entry: the application context, and the pay registries by category.
 */
public final class Sdk {
    static final Map<String, AbstractTranRegistry> registries = new HashMap<>();

    public static Context context() {
        return AppInitializer.getContext();
    }

    /**
     * Keeps the registry under its category and has it register its handlers.
     */
    public static void register(AbstractTranRegistry registry) {
        registries.put(registry.getCategory(), registry);
        registry.register();
    }
}
