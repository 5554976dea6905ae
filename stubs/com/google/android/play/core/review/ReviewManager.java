package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play's review manager (its real library needs the real Play services task): it
 * hands out a review flow at once, and a launched flow finishes at once, as when no prompt shows.
 */
public class ReviewManager {
    public final Context context;

    public ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> task = new Task<>();
        task.setResult(new ReviewInfo());
        return task;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        Task<Void> task = new Task<>();
        // The activity and info are ignored, where Play's manager shows its prompt in that
        // activity.
        task.setResult(null);
        return task;
    }
}
