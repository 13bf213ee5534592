package app.di

import moduledsl.ModuleFactory
import modules.DependencyModule

// Module without any declarations
val appModule: DependencyModule = ModuleFactory.buildModule(false, ::configureModule, 1, null)

/**
 * Adds no declarations, so appModule provides no dependencies.
 */
private fun configureModule(module: DependencyModule) {
}
