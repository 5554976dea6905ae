package task;

import com.google.android.gms.tasks.Task;

/** Stand-in for Google Play services' sign-in task. */
public final class PendingTask extends Task<Object> {
}
