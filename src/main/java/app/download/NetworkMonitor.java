/*
 * Registers itself as the default-network callback when it is built, and hands each event to the
 * interactor's launchMain as a continuation instead of acting here. While viewModel is null, both
 * events are ignored.
 */
package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import app.flow.DispatchRequestContinuation;
import app.flow.IntentRequest;
import app.flow.MainInteractor;
import app.flow.ShowErrorToastContinuation;

/**
 * Listens to the default network: when it is lost the content error shows, when it comes back the
 * latest request is dispatched again.
 */
public final class NetworkMonitor extends ConnectivityManager.NetworkCallback implements NetworkStatusListener {
    public MainInteractor viewModel;

    public NetworkMonitor(Context context) {
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(this);
    }

    /**
     * Also runs right after registration when a default network already exists; only a pending
     * request is dispatched again.
     */
    @Override
    public void onAvailable(Network network) {
        MainInteractor interactor = viewModel;
        IntentRequest request = interactor == null ? null : interactor.pendingRequest;
        if (request != null) {
            interactor.launchMain(new DispatchRequestContinuation(interactor, request, null));
        }
    }

    @Override
    public void onLost(Network network) {
        MainInteractor interactor = viewModel;
        if (interactor != null) {
            interactor.launchMain(new ShowErrorToastContinuation(interactor, null));
        }
    }
}
