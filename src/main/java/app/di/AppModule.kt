/*
 * Registers the app's shared services with Koin. Entries declared with single are created once on
 * first request and then reused, while factory entries build a new object on each lookup. The
 * calendar presenters are bound to their contract types.
 */
package app.di

import app.mail.support.LockChecker
import app.oauth.OAuthManager
import cache.FileCache
import br.com.obnelia.appmail.requests.retrofit.UOPublisherRequest
import feedback.FeedbackRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import remote.RemoteService
import repository.DriveRepository
import sending.SendMailManager
import profile.ProfileUseCases
import android.os.Handler
import android.os.Looper
import app.mail.support.AppStartupHelper
import app.navigation.MailNavigator
import app.network.NetworkMonitor
import app.ui.FolderTreeCache

// The app's shared services
val appModule: Module = module(false) { configureModule(this) }

/**
 * Declares the services the screens get from Koin.
 */
private fun configureModule(module: Module) {
    module.single { SendMailManager() }
    module.single { RemoteService() }
    module.single { OAuthManager() }
    // factory, so each caller gets a fresh request object.
    module.factory { UOPublisherRequest() }
    module.single { FeedbackRepository(androidContext()) }
    module.single { ProfileUseCases() }
    module.single { FolderTreeCache() }
    module.factory { MailNavigator() }
    // Registers an existing object reference, which Koin returns without constructing anything.
    module.single { NetworkMonitor }
    // Any class that gets this Handler posts its work to the main thread.
    module.single { Handler(Looper.getMainLooper()) }
    module.single { AppStartupHelper() }
    module.single { LockChecker() }
    module.single { DriveRepository() }
    module.single { FileCache() }
    module.single { viewmodel.NewsletterViewModel() }
    // Calendar
    module.single { validation.CalendarEventValidator() }
    // get() resolves the constructor argument from the Koin definitions when the view model is
    // first created.
    module.single { app.AppViewModel(get()) }
    // factory, so each screen gets its own presenter with its own resent flag, dialog and form
    // state.
    module.factory<app.calendar.detail.CalendarEventContract> { app.calendar.detail.CalendarEventDetailPresenter() }
    module.factory<attendee.AttendeesPresenterContract> { br.com.obnelia.appmail.features.calendar.attendee.create.AttendeesPresenter() }
    module.factory<eventlocal.CalendarLocalContract> { br.com.obnelia.appmail.features.calendar.local.CalendarLocalPresenter() }
}
