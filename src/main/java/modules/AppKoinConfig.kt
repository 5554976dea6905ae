/*
 * Invoked with the KoinApplication, it registers one module of singletons bound to the app's
 * BaseApp, so every get of a type resolves to one shared instance.
 */
package modules

import android.content.Context
import app.config.AppConfig
import app.config.AppConfigImpl
import app.download.Analytics
import app.download.BillingRepository
import app.download.CoverLetterDownloader
import app.download.NetworkMonitor
import app.download.NetworkStatusListener
import app.download.PermissionResultHandler
import app.download.PlayBillingRepository
import app.session.CacheStore
import app.session.LoginState
import com.telbenor.twa.App
import com.telbenor.twa.BaseApp
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * Starts Koin with the app's module: every type that DependencyResolver resolves.
 */
class AppKoinConfig(val kind: Int, private val app: BaseApp) : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.modules(module {
            single<Context> { app }
            // The cast requires the BaseApp to be an App.
            single { app as App }
            single<AppConfig> { AppConfigImpl() }
            // Koin builds a single on first resolution, so the network callback and the download
            // receiver register only then, with the app Context.
            single<NetworkStatusListener> { NetworkMonitor(get()) }
            single<PermissionResultHandler> { CoverLetterDownloader(get()) }
            single<BillingRepository> { PlayBillingRepository() }
            single { LoginState() }
            // Shares the one LoginState.
            single { CacheStore(get(), get()) }
            single<Analytics> { Analytics.Google(get()) }
        })
    }
}
