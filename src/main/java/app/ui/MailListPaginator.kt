/*
 * Tracks the page position of a mail list whose page size comes from Firebase Remote Config.
 * Callers set totalItems once it is known, check hasNextPage and advance with nextPage; reset goes
 * back to page one with an unknown total.
 */
package app.ui

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.math.ceil
import app.logging.AppLogger

class MailListPaginator {
    var currentPage: Int = 1
        private set

    var totalItems: Int? = null

    /**
     * Lazy, so the remote-config lookup runs on first use and the size then stays fixed for this
     * instance.
     */
    val pageSize: Int by lazy {
        loadPageSizeConfig()
    }

    private val pageCount: Int
        get() {
            val total = totalItems ?: return 1
            // For example, 120 items with a size of 50 gives ceil(2.4) = 3 pages; a total of 0
            // gives 0, which becomes 1.
            return ceil(total.toFloat() / pageSize).toInt().takeIf { it != 0 } ?: 1
        }

    /**
     * Uses 50 when the key is absent or its value does not convert to a long; a value of zero or
     * below becomes 1.
     */
    private fun loadPageSizeConfig(): Int {
        var defaultSize: Number = 50
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (remoteConfig.getKeysByPrefix("constants_mail_list_page_size").contains("constants_mail_list_page_size")) {
            val value = remoteConfig.getValue("constants_mail_list_page_size")
            try {
                defaultSize = value.asLong()
            } catch (e: IllegalArgumentException) {
                AppLogger.w("GET_CONFIG", "don't convert value -> long", e)
            }
        }
        val size = defaultSize.toInt()
        return if (size <= 0) 1 else size
    }

    val isTotalUnknown: Boolean
        get() = totalItems == null

    /**
     * While the total is unknown pageCount is 1, so this is false from page 1 on.
     */
    fun hasNextPage(): Boolean {
        return currentPage < pageCount
    }

    fun nextPage(): Int {
        return ++currentPage
    }

    fun reset() {
        currentPage = 1
        totalItems = null
    }
}
