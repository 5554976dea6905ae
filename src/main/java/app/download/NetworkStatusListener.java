package app.download;

/**
 * Follows the device's network for the interactor.
 */
public interface NetworkStatusListener {
}
