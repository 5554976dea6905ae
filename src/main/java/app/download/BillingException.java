/*
 * Carries a PurchaseError; its message is the constant's name, such as "PurchaseCanceled".
 */
package app.download;

/**
 * A purchase or a purchase query that failed, with the reason.
 */
public final class BillingException extends Exception {
    public final PurchaseError errorType;

    public BillingException(PurchaseError errorType) {
        super(errorType.name());
        this.errorType = errorType;
    }
}
