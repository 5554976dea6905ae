/*
 * The reasons that PlayBillingRepository maps store codes to; unmatched codes give PurchaseFailed.
 */
package app.download;

/**
 * Why a purchase did not go through.
 */
public enum PurchaseError {
    PurchaseFailed,
    PurchaseCanceled,
    CanNotMakePayments,
    ProductNotFound,
    Disconnected
}
