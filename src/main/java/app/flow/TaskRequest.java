/*
 * Value type pairing a non-null Task with an optional current URL, compared and hashed on both.
 */
package app.flow;

import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class TaskRequest {

    public final Task task;

    public final String currentUrl;

    /**
     * Only task is null-checked; currentUrl may be null.
     */
    public TaskRequest(Task task, String str) {
        Intrinsics.checkNotNullParameter(task, "task");
        this.task = task;
        this.currentUrl = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskRequest)) {
            return false;
        }
        TaskRequest taskRequest = (TaskRequest) obj;
        if (!Intrinsics.areEqual(this.task, taskRequest.task)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currentUrl, taskRequest.currentUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.task.hashCode();
        String str = this.currentUrl;
        // A null URL adds 0, so a request with no URL hashes to 31 times the task's hash; a task
        // hash of 2 gives 62.
        return (hashCode * 31) + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "Request(task=" + this.task + ", currentUrl=" + this.currentUrl + ')';
    }
}
