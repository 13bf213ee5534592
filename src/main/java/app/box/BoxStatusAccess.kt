package app.box

import android.view.Window
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.mail.account.AccountSession
import app.network.NetworkMonitor
import br.com.obnelia.appmail.model.Folder
import java.util.Stack

/** The mailbox screen's state as its controllers read it: selection, reader, folder history, network. */
interface BoxStatusAccess {
    val isSelectionMode: Boolean
    val isReading: Boolean
    val backStack: Stack<Folder?>
    val folderFromIntent: Folder?

    fun getWindow(): Window

    fun isConnected(): Boolean = NetworkMonitor.isConnected()

    fun isOffline(): Boolean = !isConnected()

    fun hasConfigAccounts(): Boolean = AccountSession.hasAccounts()

    fun resolveColor(@ColorRes id: Int): Int = ContextCompat.getColor(getWindow().context, id)
}
