/*
 * Builds a lookup table, indexed by PurchaseError ordinal, that gives each handled error a case
 * number from 1 to 5 for use in a switch. Each NoSuchFieldError catch lets the table still load if
 * a constant is absent from the enum, leaving that slot at 0.
 */
package app.flow;

import app.download.PurchaseError;

/**
 * Maps purchase error constants to switch indices.
 */
public abstract class PurchaseResultMapping {
    public static final int[] $SwitchMap$app$download$PurchaseError;

    static {
        // Sized to the enum's value count so every ordinal is a valid index. Ordinals that are
        // never assigned stay 0.
        int[] ordinals = new int[PurchaseError.values().length];
        try {
            ordinals[PurchaseError.PurchaseFailed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PurchaseError.PurchaseCanceled.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PurchaseError.CanNotMakePayments.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PurchaseError.ProductNotFound.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PurchaseError.Disconnected.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$download$PurchaseError = ordinals;
    }
}
