package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

// Module without any declarations
val appModule: Module = module(false) { configureModule(this) }

/**
 * Adds no declarations, so appModule provides no dependencies.
 */
private fun configureModule(module: Module) {
}
