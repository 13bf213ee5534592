package app.di

import app.oauth.OAuthManager
import cache.FileCache
import org.koin.core.module.Module
import org.koin.dsl.module
import remote.RemoteService
import repository.DriveRepository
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
    module.single { ProfileUseCases() }
    module.single { DriveRepository() }
    module.single { FileCache() }
    // Calendar (issue 17)
    module.single { validation.CalendarEventValidator() }
    module.single { app.AppViewModel(get()) }
    module.factory<app.calendar.detail.CalendarEventContract> { app.calendar.detail.CalendarEventDetailPresenter() }
    module.factory<attendee.AttendeesPresenterContract> { br.com.obnelia.appmail.features.calendar.attendee.create.AttendeesPresenter() }
    module.factory<eventlocal.CalendarLocalContract> { br.com.obnelia.appmail.features.calendar.local.CalendarLocalPresenter() }
}
