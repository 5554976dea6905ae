/*
 * Handles a purchase deep link: it reads product, redirect and plan query parameters and starts a
 * purchase for the product. It then launches either a redirect or a payment error continuation.
 */
package app.flow

import app.download.BillingException
import app.download.PlayBillingRepository
import app.config.AppConfigImpl
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class PurchaseReturnAction(
    private val deepLink: ActivityUriRequest,
    private val viewModel: MainInteractor
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val config = viewModel.getConfig() as AppConfigImpl
        // A missing product or redirect parameter ends the action with nothing launched. The plan
        // may be absent and is passed on as null.
        val key = deepLink
            .uri
            .getQueryParameter(config.productParam)
            ?: return

        val initialPage = deepLink
            .uri
            .getQueryParameter(config.redirectParam)
            ?: return

        val plan = deepLink
            .uri
            .getQueryParameter(config.planParam)
        // A null purchase result returns without any continuation. Only a BillingException leads
        // to the error page, which carries the plan.
        try {
            (viewModel.billingRepository.value as PlayBillingRepository)
                .purchase(deepLink.activity, key)
                ?: return

            viewModel.launchMain(RedirectContinuation(viewModel, initialPage, null))
        } catch (t: BillingException) {
            Timber.e(t)
            viewModel.launchMain(PaymentErrorContinuation(plan, viewModel, t, null))
        }
    }
}
