package app.flow;

import android.content.Context;

import app.config.AppConfig;
import app.download.Analytics;
import app.download.BillingRepository;
import app.download.NetworkStatusListener;
import app.download.PermissionResultHandler;
import app.session.CacheStore;
import app.session.LoginState;

import com.telbenor.twa.App;

/**
 * Lazily resolves dependency instances by index.
 */
public final class DependencyResolver extends n6.g_2 implements m6.a_2 {
    /**
     * Maps an index to one resolved type. 0 and 7 give AppConfig, 1 NetworkStatusListener, 2
     * PermissionResultHandler, 3 BillingRepository, 4 CacheStore, 5 LoginState, 6 Analytics.
     */
    public final int index;
    public final r7.a_2 koinScope;

    public DependencyResolver(r7.a_2 koinComponent, int index) {
        super(0);
        this.index = index;
        this.koinScope = koinComponent;
    }

    @Override
    public final Object b() {
        // Indices 9, 10, 11 and 14 give Context, 12 gives AppConfig, 13 gives App, 8 gives
        // LoginState. Any other index falls to AppConfig.
        switch (this.index) {
            case 0:
                // Resolution happens only when the lazy holder is first read, not when the
                // resolver is built.
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(AppConfig.class), null);
            case 1:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(NetworkStatusListener.class), null);
            case 2:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(PermissionResultHandler.class), null);
            case 3:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(BillingRepository.class), null);
            case 4:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(CacheStore.class), null);
            case 5:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(LoginState.class), null);
            case 6:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(Analytics.class), null);
            case 7:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(AppConfig.class), null);
            case 8:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(LoginState.class), null);
            case 9:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(Context.class), null);
            case 10:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(Context.class), null);
            case 11:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(Context.class), null);
            case 12:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(AppConfig.class), null);
            case 13:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(App.class), null);
            case 14:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(Context.class), null);
            default:
                return ((a8.a_2) this.koinScope.d().o).d.a(null, n6.l_2.a(AppConfig.class), null);
        }
    }
}
