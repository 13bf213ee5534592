/*
 * Boots the app as a device would and lets a person script a session through system properties.
 * start launches the local mail server and builds the launcher activity. For each -Dclick entry it
 * resolves a view or menu item by resource id and performs one action on it. After every action,
 * follow runs the main looper and switches to whichever activity is now on top. At the end the
 * view tree is printed, and the screen and any dialog are drawn to PNG files.
 */
package br.com.obnelia.appmail

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import androidx.appcompat.view.menu.MenuView
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import br.com.obnelia.appmail.server.MailServer
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Not a test: `mvn -Pstart [-Dclick=id1,id2]` starts the server replacement (stubs/, MailServer) and the
 *  manifest's launcher activity in a Robolectric sandbox, clicks the views named in -Dclick, prints the view tree and writes target/start.png. */
@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        // Started before the app builds any screen, so its address can be set just below.
        val server = MailServer.start()
        // Set as a system property before the first screen exists, so that requests made later
        // read the local server's address.
        System.setProperty(UOEnvironmentHelper.BASE_URL_PROPERTY, server.baseUrl)
        println("server replacement at ${server.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        // Null when the manifest declares no launcher activity; the run then ends without drawing
        // anything.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) {
            println("The manifest has no launcher activity yet: nothing to start.")
            return
        }
        // As a device does, the manifest's content providers (FileProvider, Picasso's) are created before the first screen.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // setupContentProvider creates and attaches each provider class named in the manifest.
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<out ContentProvider>)
        }
        // And it has a browser for web links.
        val browser = ComponentName("device.browser", "device.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addDataScheme("https"); addDataScheme("http"); addCategory(Intent.CATEGORY_DEFAULT) })
        // The activity is built from the launcher intent's component and taken to resumed. follow
        // may then return a screen that it opened.
        var activity = follow(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get())
        // -Dsep changes the separator, for entries whose text contains a comma.
        val sep = System.getProperty("sep", ",")
        // Counts clicks on the sign-in page, so that each one picks the next email and password.
        var signIns = 0
        System.getProperty("click", "").split(sep).filter { it.isNotBlank() }.forEach { entry ->
            // "id=text" sets the text of the view with that id (typed, as a user does, in a recipients field).
            val name = entry.substringBefore('=')
            // Null when there is no '=', so "id=" sets an empty text while "id" alone clicks.
            val text = entry.substringAfter('=', "").takeIf { '=' in entry }
            // "list:2" clicks the row at position 2 of the RecyclerView with id list (selects tab 2 of a TabLayout); "list:0:1" the row at 1 of the list inside row 0.
            // "scroll:list" drags that list down by its height, as a finger does, so its scroll listeners see dy > 0;
            // "long:list:2" presses the row at 2 long (a folder's menu, whose items are then chosen by id).
            val bare = name.trim().removePrefix("scroll:").removePrefix("long:")
            // The second part, if any, is a row or tab index; a part that is not a number throws
            // here.
            val (idName, row) = bare.split(':').let { it[0] to it.getOrNull(1)?.toInt() }
            // A third part is the row inside the nested list of that row.
            val inner = bare.split(':').getOrNull(2)?.toInt()
            // An id of the app, else of Android (a dialog's buttons: button1 is its positive one).
            val id = app.resources.getIdentifier(idName, "id", app.packageName).takeIf { it != 0 } ?: app.resources.getIdentifier(idName, "id", "android")
            // A dialog over this screen (the stories viewer) takes the click first, on its view with that id that is on screen;
            // a view not on the screen is looked for in the dialog shown over it (the drawer's "Adicionar conta" sign-in).
            val view = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == activity }?.window?.decorView?.let { shown(it, id) }
                ?: activity.findViewById<View>(id) ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)
            // "back" presses back, "restart" starts the app again (AppMail.restartApp), "shortcut" opens the
            // app's first published shortcut (compose). A WebView does not load its page under Robolectric: a click on the sign-in page does the host's part, the form
            // submitted as the seed's first account (the n-th of -Demail and -Dpassword, if given) and the redirect handed to the page's client.
            val clicked = when {
                name == "back" -> activity.onBackPressed()
                name == "restart" -> AppMail.restartApp()
                name == "offline" -> server.stop()
                // Appending one character at a time lets the field's watchers react as they do to
                // typing; a view that is not a TextView makes the cast throw.
                text != null -> (view as? AutoCompleteTextView)?.let { v -> text.forEach { v.append(it.toString()) } } ?: (view as TextView).setText(text)
                // dy equals the list's height, so scroll listeners see a downward scroll.
                name.startsWith("scroll:") -> (view as RecyclerView).scrollBy(0, view.height)
                // A row index is required here; the long press opens the row's menu, whose items a
                // later entry picks by id.
                name.startsWith("long:") -> rowOf(view as RecyclerView, row!!)?.performLongClick()
                // The first dynamic shortcut's intent is resolved to a component so that it starts
                // inside the app.
                name == "shortcut" -> app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.firstOrNull()?.intent
                    ?.let { activity.startActivity(it.setComponent(it.resolveActivity(app.packageManager))) }
                // Checked before the row branches, so that a tab index selects a tab instead of
                // the TabLayout being cast to a list.
                row != null && view is TabLayout -> view.getTabAt(row)?.select()
                // Finds the row, then the first RecyclerView inside it, then that inner list's row
                // at the inner index.
                inner != null -> (view as RecyclerView).findViewHolderForAdapterPosition(row!!)?.itemView?.let { viewsOf(RecyclerView::class.java, it).firstOrNull() }
                    ?.findViewHolderForAdapterPosition(inner)?.itemView?.performClick()
                // When the row has no click listener, performClick returns false and the row's
                // first child is clicked instead.
                row != null -> rowOf(view as RecyclerView, row)?.let { it.performClick() || (it as? ViewGroup)?.getChildAt(0)?.performClick() == true }
                // n is the count before this click, so the first sign-in uses index 0 of -Demail
                // and -Dpassword; nth clamps to the last value given.
                view is WebView -> signIns++.let { n ->
                    fun nth(key: String, seed: String) = System.getProperty(key, seed).split(sep).let { it[minOf(n, it.lastIndex)] }
                    SignInHost.redirect(view, SignInHost.submit(view, nth("email", EMAIL), nth("password", PASSWORD))) }
                // An id that is no view is a menu item: the popup menu's just opened, a toolbar's (shown) on this screen, else the screen's options menu.
                view == null && id != 0 -> popupRow(id)?.let { (list, row) -> list.performItemClick(row, list.getPositionForView(row), 0) }
                    ?: viewsOf(androidx.appcompat.widget.Toolbar::class.java, activity.window.decorView).firstNotNullOfOrNull { t ->
                    t.menu.findItem(id)?.takeIf { it.isVisible }?.let { t.menu.performIdentifierAction(id, 0) } }
                    ?: activity.onOptionsItemSelected(RoboMenuItem(id))
                else -> view?.performClick()
            }
            // Prints what the action returned: a Boolean, Unit, or null when nothing was found.
            println("click $entry -> $clicked")
            // Lets the action's work finish and switches to the screen now on top.
            activity = follow(activity)
        }
        val root = activity.window.decorView
        // Prints the hierarchy with ids and texts, indented by depth.
        dump(root, 0)
        png(root, "target/start.png")
        // The dialog over the screen, if any (the protect prompt, the stories viewer): its tree and target/start-dialog.png.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { println("dialog:"); dump(it, 0); png(it, "target/start-dialog.png") }
        println("shown ${activity.javaClass.name}; screen: target/start.png")
    }

    /** The screens started, the last on top: one that finishes gives way to the one under it, as on a device. */
    private val screens = mutableListOf<Activity>()

    /** Runs the main looper a while (the calls answer on OkHttp's threads) and starts each screen that was opened. */
    private fun follow(first: Activity): Activity {
        // The first screen joins the stack only once.
        var activity = first.also { if (it !in screens) screens += it }
        // 40 rounds of 25 ms of looper time plus 25 ms of real sleep, about a second in all, so
        // answers from OkHttp threads reach the main thread.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
            // A screen of another app (an implicit intent, such as the permission ask or a web link) is not the app's to start: it is told.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
                if (it.component == null) println("another app opens ${it.action} ${it.dataString.orEmpty()}")
                else activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<out Activity>, it).setup().get().also { screens += it }
            }
            Thread.sleep(25)
        }
        // Finished screens leave the stack.
        screens.removeAll { it.isFinishing }
        // Stays on the current screen unless it finished; in that case the screen beneath it
        // becomes current.
        return activity.takeUnless { it.isFinishing } ?: screens.lastOrNull() ?: activity
    }

    private fun png(root: View, path: String) {
        // The root must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The view with this id that is on screen: a pager keeps its neighbour pages laid out beside the shown one. */
    private fun shown(v: View, id: Int): View? = v.takeIf { it.id == id && it.getGlobalVisibleRect(Rect()) }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), id) } }

    /** The row at [row] of [list], scrolled to. */
    private fun rowOf(list: RecyclerView, row: Int): View? =
        list.also { it.scrollToPosition(row); shadowOf(Looper.getMainLooper()).idle() }.findViewHolderForAdapterPosition(row)?.itemView

    /** The row of the menu item [id] in a popup menu shown over the screen (a folder's menu), and its list. */
    private fun popupRow(id: Int): Pair<ListView, View>? = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.mapNotNull(g::getRootView) }
        .flatMap { viewsOf(ListView::class.java, it) }.firstNotNullOfOrNull { list ->
            (0 until list.childCount).map(list::getChildAt).firstOrNull { (it as? MenuView.ItemView)?.itemData?.itemId == id }?.let { list to it } }

    /** The outermost views of type [T] in [v]'s tree (the toolbars of a screen, the lists of a popup, the list in a row). */
    private fun <T : View> viewsOf(type: Class<T>, v: View): List<T> = if (type.isInstance(v)) listOf(type.cast(v)!!)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewsOf(type, g.getChildAt(it)) } } ?: emptyList()

    private fun dump(v: View, depth: Int) {
        // Generated ids have no entry name; runCatching turns the lookup's exception into null.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        // Depth-first walk, with each level of children indented one step further.
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    companion object {
        /**
         * Used for the sign-in when -Demail or -Dpassword is not given.
         */
        const val EMAIL = "ana@obnelia.com.br"
        const val PASSWORD = "ana123"
    }
}
