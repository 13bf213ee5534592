/*
 * The Application sets the static instance, database and cache first, then loads the remote
 * config, registers the push receiver and starts Koin. The companion's accessors all go through
 * instance, so they need onCreate to have run. The companion also owns the new-mail counter, the
 * badge and sign-out. Clearing user data removes every account, zeroes the counter and then
 * cancels the notifications. A full logout then restarts the app from its launcher screen.
 */
package br.com.obnelia.appmail

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Configuration
import app.analytics.Analytics
import app.di.appModule
import app.mail.account.AccountSession
import app.mail.support.RemoteConfigLoader
import br.com.obnelia.appmail.service.PushReceiver
import br.com.obnelia.appmail.database.AppDatabase
import cache.AppCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import settings.PreferenceKey
import settings.Preferences

/** The Application: starts Koin with the app's module and holds the app-wide services. */
class AppMail : Application(), Configuration.Provider {

    /** WorkManager starts on its first use with this (the manifest carries no start-up provider). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Set first: the lines below and every companion accessor reach the app through instance.
        instance = this
        database = AppDatabase(this)
        cache = AppCache(this)
        RemoteConfigLoader(assets)
        PushReceiver.register()
        stopKoin() // a no-op on a device; under Robolectric each test starts the Application anew
        startKoin {
            androidContext(this@AppMail)
            modules(appModule)
        }
    }

    /** How the system delivers the app's pushes: 0 while the user has turned its notifications off. */
    fun connectionInfo(): ConnectionInfo = ConnectionInfo(NotificationManagerCompat.from(this))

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

        // A new Preferences wrapper is created on each call; nothing is cached here.
        @JvmStatic
        fun preferences(): Preferences = Preferences(instance)

        @JvmStatic
        val appContext: Context
            get() = instance.applicationContext

        @JvmStatic
        val analytics: Analytics by lazy { Analytics(instance) }

        /** The app's own broadcasts (new push token, new mail), seen only inside the app. */
        @JvmStatic
        fun broadcasts(): LocalBroadcastManager = LocalBroadcastManager.getInstance(instance)

        @JvmStatic
        fun deviceInfo(): DeviceInfo = DeviceInfo(instance)

        /** Forgets the count of new mails that the notifications announced. */
        @JvmStatic
        fun resetCounter() {
            preferences().put(PreferenceKey.NEW_MAIL_COUNTER, 0)
        }

        /** Brings the launcher badge, which counts the app's notifications, in line with the counter. */
        @JvmStatic
        fun refreshBadge() {
            // Only a zero counter cancels notifications; any other count leaves them, and so the
            // badge, untouched.
            if (preferences().getInt(PreferenceKey.NEW_MAIL_COUNTER) == 0) {
                NotificationManagerCompat.from(instance).cancelAll()
            }
        }

        /** Drops what the app keeps for its users: the signed-in accounts, the counter, the notifications. */
        @JvmStatic
        fun clearUserData() {
            AccountSession.userEmails.forEach { AccountSession.removeAccount(it) }
            resetCounter()
            // The counter was just zeroed, so this call always cancels every notification of the
            // app.
            refreshBadge()
        }

        /** Signs every account out and starts the app afresh, which then asks for a sign-in. */
        @JvmStatic
        fun logoutAllAccounts() {
            clearUserData()
            restartApp()
        }

        /** Closes every screen and opens the launcher screen in a new task. */
        @JvmStatic
        fun restartApp() {
            // With no launch intent for the package, nothing happens and the current screens stay.
            val intent = instance.packageManager.getLaunchIntentForPackage(instance.packageName) ?: return
            // NEW_TASK lets the Application context start an activity, and CLEAR_TASK ends the
            // task's existing activities before the launcher screen starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            instance.startActivity(intent)
        }
    }
}
