package apiclient;

/**
 * Stand-in for Google Play services' API client (sign-in service not rebuilt): its executor runs a
 * submitted call at once, on the caller's thread.
 */
public final class ApiClientHandle {
    /** Runs sign-in calls. */
    public static final class CallExecutor {
        public void submit(int priority, Runnable call) {
            call.run();
        }
    }

    public final CallExecutor executor = new CallExecutor();
}
