/*
 * Chooses which mail list request to run for one folder and starts it. Each call to enqueue reads
 * the version from remote config through getVersion. It builds a paged UOMailListV2Request only
 * when the version is V2 and a page controller was given. Otherwise it builds UOMailListRequest
 * with the uid and recents arguments. The view listener is held weakly here but is passed as a
 * normal reference to the request that gets built, which reports back through the Listener
 * callbacks.
 */
package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.listener.LoadCacheListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.logging.AppLogger
import app.ui.MailListPaginator
import java.lang.ref.WeakReference

class UOMailListRequestAdapter(
    val email: String,
    private val folder: Folder,
    private val fromUid: Int?,
    private val recents: Boolean?,
    viewListener: Listener,
    private val pageController: MailListPaginator? = null,
    private val actualSize: Int = 0
) {

    enum class VERSION {
        V1, V2;
    }

    interface Listener : LoadCacheListener {

        fun onMailListSuccess(
            mailsPreview: Array<MailPreview>,
            isFullList: Boolean,
            isCacheData: Boolean,
            reloadAttempt: Boolean,
            isFirstPage: Boolean
        )

        fun onMailListError(error: Error, isFirstPage: Boolean)
    }

    private val weakViewListener = WeakReference(viewListener)

    // Reads the list version from remote config only when the key exists; unknown values fall back to V1
    private fun getVersion(): VERSION {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // An absent key leaves configValue null, which becomes "V2" below, so V2 is the default.
        // The value is uppercased first, so "v2" also selects V2.
        val configValue = if (remoteConfig.getKeysByPrefix("mail_list_version").contains("mail_list_version")) {
            remoteConfig
                .getValue("mail_list_version")
                .asString()
        } else null
        return try {
            VERSION.valueOf((configValue ?: "V2").uppercase())
        } catch (e: Throwable) {
            VERSION.V1
        }
    }

    fun enqueue() {
        // If the listener has already been collected, no request is built or sent.
        val viewListener = weakViewListener.get() ?: return
        val request = when {
            getVersion() == VERSION.V2 -> {
                // Without a page controller there is no page number or page size to send, so even
                // under V2 the uid-based request is used.
                if (pageController != null) {
                    AppLogger.d(
                        "enqueue",
                        "Loading page ${pageController.currentPage} with actual size: $actualSize"
                    )
                    // The page number and page size come from the controller. actualSize is passed
                    // as given and is 0 when the caller left it out.
                    UOMailListV2Request(
                        email,
                        folder,
                        pageController.currentPage,
                        pageController.pageSize,
                        actualSize,
                        viewListener
                    )
                } else UOMailListRequest(email, folder, fromUid, recents, viewListener)
            }
            else -> UOMailListRequest(email, folder, fromUid, recents, viewListener)
        }
        request.enqueue()
    }

    enum class Errors {
        FOLDER_DOES_NOT_EXIST;

        companion object {
            /**
             * type is one value, "list", shared by every constant because it sits in the
             * companion.
             */
            val type: String
                get() = "list"
        }
    }
}
