/*
 * Lazily fetches one dependency instance from the Koin container reached through the given
 * component, picking the requested type by the integer index fixed at construction. MainInteractor
 * wraps these objects in SYNCHRONIZED lazies, so each lookup runs on first access to that lazy and
 * the result is reused afterwards. Several indices resolve the same type: AppConfig for 0, 7, 12
 * and any unlisted index; LoginState for 5 and 8; Context for 9, 10, 11 and 14.
 */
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

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;

/**
 * Lazily resolves dependency instances by index.
 */
public final class DependencyResolver extends Lambda implements Function0 {
    /**
     * Chooses the switch branch in invoke(). Values 0–14 are listed, and any other value falls to
     * the default branch, which returns AppConfig.
     */
    public final int index;
    /**
     * The component whose getKoin() supplies the container. For MainInteractor this is the global
     * Koin context.
     */
    public final KoinComponent koinScope;

    public DependencyResolver(KoinComponent koinComponent, int index) {
        // Arity 0 matches Function0: invoke() takes no arguments.
        super(0);
        this.index = index;
        this.koinScope = koinComponent;
    }

    @Override
    public final Object invoke() {
        // Example: index 4 resolves CacheStore, and index 13 resolves App. The mapping is
        // positional, so inserting or renumbering a case changes what every caller with a higher
        // index receives.
        switch (this.index) {
            case 0:
                // The null qualifier and null parameters ask for the unqualified definition of the
                // type, with no injected parameters.
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(AppConfig.class), null, null);
            case 1:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(NetworkStatusListener.class), null, null);
            case 2:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(PermissionResultHandler.class), null, null);
            case 3:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(BillingRepository.class), null, null);
            case 4:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(CacheStore.class), null, null);
            case 5:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
            case 6:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null);
            case 7:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(AppConfig.class), null, null);
            case 8:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
            case 9:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            case 10:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            case 11:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            case 12:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(AppConfig.class), null, null);
            case 13:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(App.class), null, null);
            case 14:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            default:
                return this.koinScope.getKoin().get(Reflection.getOrCreateKotlinClass(AppConfig.class), null, null);
        }
    }
}
