package app.di

import app.mail.support.LockChecker
import app.oauth.OAuthManager
import br.com.obnelia.appmail.requests.retrofit.UOPublisherRequest
import feedback.FeedbackRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import remote.RemoteService
import sending.NetworkStatus
import profile.ProfileUseCases

// The app's shared services
val appModule: Module = module(false) { configureModule(this) }

/**
 * Declares the services the screens get from Koin.
 */
private fun configureModule(module: Module) {
    module.single { NetworkStatus() }
    module.single { RemoteService() }
    module.single { OAuthManager() }
    module.factory { UOPublisherRequest() }
    module.single { FeedbackRepository(androidContext()) }
    module.single { LockChecker() }
    module.single { ProfileUseCases() }
}
