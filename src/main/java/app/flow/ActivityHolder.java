/*
 * Wraps one ActivityRef, which may be null; continuations check it before updating the screen.
 */
package app.flow;

public final class ActivityHolder {
    public final ActivityRef activity;

    public ActivityHolder(ActivityRef activityRef) {
        this.activity = activityRef;
    }
}
