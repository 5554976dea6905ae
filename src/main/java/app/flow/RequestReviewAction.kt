/*
 * Requests a Play review flow and launches it on the host activity if the request succeeded. It
 * then suspends until the analytics review completion resolves.
 */
package app.flow

import app.download.Analytics
import kotlinx.coroutines.CoroutineScope

class RequestReviewAction(
    private val viewModel: MainInteractor,
    private val host: ActivityRequest
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val analytics = viewModel.analytics.value
        val activity = host.activity
        val google = analytics as Analytics.Google
        val reviewManager = google.playReview.manager

        reviewManager
            .requestReviewFlow()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    google.playReview.manager.launchReviewFlow(activity, task.result)
                }
            }
        // This await, not the listener above, decides when the action returns.
        google.reviewCompletion.await()
    }
}
