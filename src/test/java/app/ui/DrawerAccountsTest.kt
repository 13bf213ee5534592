package app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mail.account.AccountSession
import app.mail.base.BaseActivity2
import app.oauth.OAuthManager
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.SignInHost
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import br.com.obnelia.appmail.requests.ServerTest
import com.google.android.material.navigation.NavigationView
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.StoryService
import sending.NetworkStatus

/** The drawer's accounts: one added through the sign-in, then switching back and forth. */
@RunWith(RobolectricTestRunner::class)
class DrawerAccountsTest : ServerTest() {
    /** The mailbox's part: the drawer, and the folder it opens shown as the folder's list. */
    class Host : BaseActivity2(), FolderController.Listener, MailListController.MailListListener {
        lateinit var drawer: FolderController
        var list: MailListController? = null
        var shown: Pair<String, Folder>? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.box_list)
            val nav = NavigationView(this).also { addContentView(it, android.view.ViewGroup.LayoutParams(-1, -1)) }
            drawer = FolderController(nav, this, FolderListType()).apply { init(); loadFolders() }
        }
        override fun onFolderSelected(folder: Folder) {
            list = MailListController(
                findViewById<RecyclerView>(R.id.boxList), findViewById<SwipeRefreshLayout>(R.id.boxSwipe),
                findViewById<LinearLayout>(R.id.lnLoad), folder, none(), this, none(), none(),
                Handler(Looper.getMainLooper()), NetworkStatus(), StoryService()
            ).also { it.loadFolder() }
        }
        override fun onFolderLoaded(folder: Folder) { shown = AccountSession.currentEmail() to folder }
        override fun onLoadFromCache() {}
        override fun onError(error: Error) {}
        override fun onLoginRequested() = OAuthManager().login(this, null, supportFragmentManager)
        override fun onFoldersRefreshed() {}
        override fun onLoadError() {}
        override fun onCreateFolderClicked() {}
        override fun onFolderMenuSelected(folderMenu: View, folder: Folder) {}
        override fun onAccountClicked() {}
        override fun onAccountChanged() { shown = null }
        override fun onAccountsUpdated() {}
        override fun onRefreshRequested() {}
        override fun onDeletePhotoClicked() {}
        override fun openAttachments() {}
        override fun openConfig() {}
        override fun openFeedback() {}
        override fun openHelp() {}
        override fun openPublisherHub() {}
        override fun openSupport() {}
        private inline fun <reified T> none(): T =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> true.takeIf { m.returnType == Boolean::class.javaPrimitiveType } } as T
    }

    private fun Host.inbox(email: String) = await { shown?.takeIf { it.first == email } }.let {
        list!!.adapter.items.filter { item -> item.type == ItemBox.Type.MAIL }.map { item -> item.mailPreview!!.subject }
    }

    private fun Host.header() = listOf(R.id.drawer_account_email, R.id.drawer_other_accounts).map { id ->
        findViewById<View>(id).let { (it as? TextView)?.text ?: ((it as LinearLayout).getChildAt(0) as? TextView)?.text }.toString()
    }

    @Test
    fun aSecondAccountAddedThroughTheSignInShowsInTheDrawerAndSwitchingShowsEachInbox() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val anaInbox = host.inbox(ANA)
        assertTrue(anaInbox.contains("Reunião de segunda"))
        host.findViewById<View>(R.id.drawer_add_account).performClick()
        val webView = await { host.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<WebView>(R.id.webview) }
        SignInHost.redirect(webView, SignInHost.submit(webView, BRUNO, "bruno123"))
        assertEquals(emptyList<String>(), host.inbox(BRUNO))
        assertEquals(listOf(BRUNO, ANA), host.header())
        (host.findViewById<LinearLayout>(R.id.drawer_other_accounts).getChildAt(0)).performClick()
        assertEquals(anaInbox, host.inbox(ANA))
        assertEquals(listOf(ANA, BRUNO), host.header())
    }

    companion object {
        const val BRUNO = "bruno@obnelia.com.br"
    }
}
