/*
 * Checks that the manifest's application is AppMail's instance and that starting it started Koin
 * with that application as its Context.
 */
package br.com.obnelia.appmail

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppMailTest {
    @Test
    fun theManifestsApplicationStartsKoinWithItself() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(AppMail.instance, app)
        assertSame(app, GlobalContext.get().get<Context>())
    }
}
