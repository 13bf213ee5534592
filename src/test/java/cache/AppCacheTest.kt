/*
 * Stores a page through AppMail's shared cache, then expects a newly built AppCache to return it
 * for the same folder with the address in lower case, and null for another folder or another key
 * kind.
 */
package cache

import br.com.obnelia.appmail.AppMail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppCacheTest {
    /**
     * A data class, so the page read back compares equal by its fields.
     */
    data class Page(val mails: List<String>, val fullSize: Int)

    @Test
    fun aPageStoredIsServedByAFreshCacheUnderItsAccountAndFolder() {
        val page = Page(listOf("Oi", "Ata"), 45)
        AppMail.cache.put(MailCacheKey.MAIL_LIST.buildKey("Ana@mail.example", "INBOX"), page)

        val fresh = AppCache(AppMail.instance)
        assertEquals(page, fresh.get(MailCacheKey.MAIL_LIST.buildKey("ana@mail.example", "INBOX"), Page::class.java))
        assertNull(fresh.get(MailCacheKey.MAIL_LIST.buildKey("ana@mail.example", "Sent"), Page::class.java))
        assertNull(fresh.get(CacheKey.USER_INFO.forAccount("ana@mail.example"), Page::class.java))
    }
}
