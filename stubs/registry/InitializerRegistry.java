package registry;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the time-zone library's initializer registry: the slot that holds the process's
 * initializer. Nothing here reads it.
 */
public final class InitializerRegistry {
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static final AtomicReference<Object> initializer = new AtomicReference<>();

    private InitializerRegistry() {
    }
}
