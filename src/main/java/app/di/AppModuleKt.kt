package app.di

import org.koin.core.module.Module
import org.koin.dsl.module
import remote.RemoteService
import sending.NetworkStatus

val appModule: Module = module(false) { configureModule(this) }

private fun configureModule(module: Module) {
    module.single { NetworkStatus() }
    module.single { RemoteService() }
}
