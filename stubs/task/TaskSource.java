package task;

/** Stand-in for Google Play services' task completion source: the task it finishes. */
public final class TaskSource {
    public final PendingTask task = new PendingTask();
}
