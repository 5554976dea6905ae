package app.download;

/**
 * The store the app sells its plans through.
 */
public interface BillingRepository {
}
