package startup;

/** Stand-in for the time-zone library's default initializer. */
public final class DefaultInitializer {
}
