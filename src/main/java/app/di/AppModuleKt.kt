package app.di

import cache.FileCache
import org.koin.core.module.Module
import org.koin.dsl.module
import repository.DriveRepository

val appModule: Module = module(false) { configureModule(this) }

/**
 * The app's shared objects: the drive's repository and file cache.
 */
private fun configureModule(module: Module) {
    module.single { DriveRepository() }
    module.single { FileCache() }
}
