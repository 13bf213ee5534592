package br.com.obnelia.appmail

import android.app.Application
import app.di.appModule
import app.mail.support.RemoteConfigLoader
import br.com.obnelia.appmail.database.AppDatabase
import cache.AppCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import settings.Preferences

/** The Application: starts Koin with the app's module and holds the app-wide services. */
class AppMail : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        database = AppDatabase(this)
        cache = AppCache(this)
        RemoteConfigLoader(assets)
        stopKoin() // a no-op on a device; under Robolectric each test starts the Application anew
        startKoin {
            androidContext(this@AppMail)
            modules(appModule)
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: AppMail
            private set

        @JvmStatic
        lateinit var database: AppDatabase
            private set

        @JvmStatic
        lateinit var cache: AppCache
            private set

        private val preferences by lazy { Preferences(instance) }

        @JvmStatic
        fun preferences(): Preferences = preferences
    }
}
