package br.com.obnelia.appmail

import android.app.Application
import app.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import settings.Preferences

/** The Application: starts Koin with the app's module and holds the app-wide services. */
class AppMail : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@AppMail)
            modules(appModule)
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: AppMail
            private set

        private val preferences by lazy { Preferences(instance) }

        @JvmStatic
        fun preferences(): Preferences = preferences
    }
}
