package startup;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for the time-zone library's flag: whether the default initializer was installed. */
public final class StartupState {
    public static final AtomicBoolean initialized = new AtomicBoolean();

    private StartupState() {
    }
}
