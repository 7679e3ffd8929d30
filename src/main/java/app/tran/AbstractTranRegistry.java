package app.tran;

import java.util.HashMap;
import java.util.Map;

/**
 * A pay plugin: the handlers that it registers, by name, under its category.
 */
public abstract class AbstractTranRegistry {
    public final Map<String, Object> registry = new HashMap<>();

    public abstract String getCategory();

    public abstract void register();
}
