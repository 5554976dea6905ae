package common;

import task.PendingTask;

/** Stand-in for Google Play services' Tasks helpers: tasks finished at once. */
public final class TaskFactory {
    private TaskFactory() {
    }

    public static PendingTask forResult(Object result) {
        PendingTask task = new PendingTask();
        task.setResult(result);
        return task;
    }

    public static PendingTask forException(Exception exception) {
        PendingTask task = new PendingTask();
        task.setException(exception);
        return task;
    }
}
