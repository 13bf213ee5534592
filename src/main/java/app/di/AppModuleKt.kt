package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

// The app's Koin module
val appModule: Module = module(false) { configureModule(this) }

/**
 * The declarations each area adds.
 */
private fun configureModule(module: Module) {
    // Calendar (issue 17)
    module.single { validation.CalendarEventValidator() }
    module.single { app.AppViewModel(get()) }
    module.factory<app.calendar.detail.CalendarEventContract> { app.calendar.detail.CalendarEventDetailPresenter() }
    module.factory<eventlocal.CalendarLocalContract> { br.com.obnelia.appmail.features.calendar.local.CalendarLocalPresenter() }
}
