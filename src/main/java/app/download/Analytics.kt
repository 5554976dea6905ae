/*
 * Google's PlayReview wraps a ReviewManager so that the end of any launched review flow completes
 * Google's reviewCompletion, which lets a caller await the prompt.
 */
package app.download

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.CompletableDeferred

/**
 * The store services the app reports to; Google is Play's, with its review prompt.
 */
sealed class Analytics {
    class Google(context: Context) : Analytics() {
        /** Completes when a launched review flow has finished. */
        val reviewCompletion = CompletableDeferred<Unit>()
        val playReview = PlayReview(context, reviewCompletion)
    }

    class PlayReview(context: Context, completion: CompletableDeferred<Unit>) {
        val manager: ReviewManager = object : ReviewManager(context) {
            // The listener runs whether the flow succeeded or failed; a CompletableDeferred
            // completes only once, so later flows do not change it.
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> =
                super.launchReviewFlow(activity, info).addOnCompleteListener { completion.complete(Unit) }
        }
    }
}
