/*
 * Publishes one dynamic launcher shortcut for writing a new e-mail, sent as a custom intent
 * action, and can remove it again. The context is held weakly, so publish does nothing once it has
 * been collected. The ShortcutManager and package name are captured at construction, so clear
 * still works without the context.
 */
package app.mail.support

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import br.com.obnelia.appmail.R
import java.lang.ref.WeakReference

class ComposeShortcutManager(context: Context) {

    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val shortcutManager: ShortcutManager? = context.getSystemService(ShortcutManager::class.java)
    private val packageName: String = context.packageName

    fun publish() {
        val context = contextRef.get() ?: return
        val intent = Intent().apply {
            // The action carries the package name as a prefix, so an activity must declare this
            // exact action in its intent filter to be launched.
            action = "$packageName.SHORTCUT_WRITE"
        }
        val icon = Icon.createWithResource(context, R.drawable.ic_shortcut_compose)
        val shortcutInfo = ShortcutInfo.Builder(context, "new_msg")
            .setShortLabel("Escrever")
            .setLongLabel("Escrever novo e-mail")
            .setIcon(icon)
            .setIntent(intent)
            .build()

        // Assigning dynamicShortcuts replaces the whole dynamic set, so repeated publish calls
        // still leave one shortcut, "new_msg".
        shortcutManager?.dynamicShortcuts = listOf(shortcutInfo)
    }

    fun clear() {
        // Removes every dynamic shortcut of the app, not only the one published above.
        shortcutManager?.removeAllDynamicShortcuts()
    }
}
