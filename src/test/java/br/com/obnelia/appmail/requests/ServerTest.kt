/*
 * Gives each request test a fresh local server and a signed-in account, and tears down the static
 * state that would otherwise leak between tests. The @Before method starts the server, points the
 * app's base URL at it through a system property, and stores the account with its token. The
 * @After method undoes each of these and empties static singletons by reflection. await bridges
 * asynchronous answers: it runs queued main-looper work and polls a lambda until the lambda
 * returns a value.
 */
package br.com.obnelia.appmail.requests

import android.os.Looper
import app.mail.account.AccountSession
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import br.com.obnelia.appmail.server.MailServer
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** The requests' tests: each starts the server replacement from its seed, signed in as Ana. */
abstract class ServerTest {
    /**
     * Reassignable, so a test can stop this server and start another from a different seed.
     */
    protected lateinit var server: MailServer

    @Before
    fun startServer() {
        server = MailServer.start()
        // The app reads the base URL from this property, so it must be set before any request is
        // built.
        System.setProperty(UOEnvironmentHelper.BASE_URL_PROPERTY, server.baseUrl)
        AccountSession.addAccount(ANA, "Ana Souza", "token-ana")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(UOEnvironmentHelper.BASE_URL_PROPERTY)
        // Stops the Koin context the app started, so the next test's application can start its
        // own.
        stopKoin()
        // The bus, the app's broadcasts and FileProvider's roots are static: screens and each test's push
        // receiver stay subscribed, and the roots point into this test's sandbox, unless they start afresh.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Runs the main looper until the listener has its answer (the calls answer on OkHttp's threads). */
    protected fun <T : Any> await(answer: () -> T?): T {
        // Each test step gets up to 30 seconds before the wait fails.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // Runs the callbacks posted to the main looper first, so answers handed to the main
            // thread reach the listener before the check.
            shadowOf(Looper.getMainLooper()).idle()
            // Any non-null value ends the wait; a condition must therefore be written with takeIf,
            // because false is a value too and would return at once.
            answer()?.let { return it }
            // Polls every 10 ms so the network threads have time to deliver.
            Thread.sleep(10)
        }
        throw AssertionError("no answer within 30 s")
    }

    companion object {
        /**
         * The account signed in for every test and passed to the requests that name an account.
         */
        const val ANA = "ana@obnelia.com.br"
    }
}
