package app.di

import br.com.obnelia.appmail.requests.retrofit.UOPublisherRequest
import org.koin.core.module.Module
import org.koin.dsl.module

// Module without any declarations
val appModule: Module = module(false) { configureModule(this) }

/**
 * Adds no declarations, so appModule provides no dependencies.
 */
private fun configureModule(module: Module) {
    module.factory { UOPublisherRequest() }
}
