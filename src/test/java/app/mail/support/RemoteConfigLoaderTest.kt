/*
 * Checks that fetchRemoteConfigValue answers from the bundled asset's defaults before any fetch,
 * and returns the caller's default for a key the asset lacks.
 */
package app.mail.support

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigLoaderTest {

    @Test
    fun theAppStartsWithTheDefaultsOfTheAsset() {
        assertEquals("/mail/attachment", fetchRemoteConfigValue("services_mail_attachment", ""))
        assertEquals("30", fetchRemoteConfigValue("constants_days_delete_spam", "0"))
        assertEquals("fallback", fetchRemoteConfigValue("services_mail", "fallback"))
    }
}
