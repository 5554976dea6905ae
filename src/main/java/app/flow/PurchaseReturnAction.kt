package app.flow

import app.download.BillingException
import app.download.PlayBillingRepository
import g8.Logger

class PurchaseReturnAction(
    private val deepLink: ActivityUriRequest,
    private val viewModel: MainInteractor
) {
    suspend operator fun invoke() {
        val key = deepLink
            .uri
            .getQueryParameter(viewModel.config.productParam)
            ?: return

        val initialPage = deepLink
            .uri
            .getQueryParameter(viewModel.config.redirectParam)
            ?: return

        val plan = deepLink
            .uri
            .getQueryParameter(viewModel.config.planParam)
        try {
            (viewModel.billingRepository.value as PlayBillingRepository)
                .purchase(deepLink.activity, key)
                ?: return

            viewModel.launchMain(RedirectContinuation(viewModel, initialPage))
        } catch (t: BillingException) {
            Logger.e(t)
            viewModel.launchMain(PaymentErrorContinuation(plan, viewModel, t))
        }
    }
}
