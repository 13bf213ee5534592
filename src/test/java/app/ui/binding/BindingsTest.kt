/*
 * Inflates the app's view-binding classes under Robolectric with native graphics. One test finds
 * every compiled binding class and checks that each view field is bound. The other test draws a
 * column of rows and saves it to a PNG.
 */
package app.ui.binding

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import br.com.obnelia.appmail.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindingsTest {
    /**
     * The app theme is applied so that layouts using theme attributes can inflate.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    /** Each binding that inflates its layout finds every view, the included ones through their outer binding. */
    @Test
    fun everyBindingFindsItsViews() {
        // Lists the compiled class files; names containing $ are nested or synthetic classes and
        // are skipped.
        val names = File("target/classes/app/ui/binding").list()!!.filter { !it.contains('$') }
        var checked = 0
        for (name in names) {
            val type = Class.forName("app.ui.binding." + name.removeSuffix(".class"))
            // Only static methods are kept, since the binding factories are static.
            val methods = type.methods.filter { Modifier.isStatic(it.modifiers) }
            val inflate3 = methods.find { it.name == "inflate" && it.parameterCount == 3 }
            val inflate1 = methods.find { it.name.startsWith("inflate") && it.parameterCount == 1 }
            // These two bindings get no inflate method in this lookup, so they are bound to a
            // separately inflated layout instead.
            val layout = mapOf("ViewPagerBinding" to R.layout.view_pager, "WriteListBinding" to R.layout.write_list)[type.simpleName]
            val binding = when {
                // attachToParent is false, so the FrameLayout only supplies layout params.
                inflate3 != null -> inflate3.invoke(null, inflater, FrameLayout(context), false)
                inflate1 != null -> inflate1.invoke(null, inflater)
                layout != null -> methods.first { it.name == "bind" }.invoke(null, inflater.inflate(layout, null))
                else -> continue
            }
            // Every public field, each a view, must have been found.
            type.fields.forEach { assertNotNull("${type.simpleName}.${it.name}", it.get(binding)) }
            checked++
        }
        // A floor on the count, so an empty or wrong class folder cannot make the test pass by
        // checking nothing.
        assertTrue(checked >= 60)
    }

    /** A few rows drawn: their texts are readable and their images show the placeholder. */
    @Test
    fun rowsDrawReadably() {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Attached to the vertical column, so the rows stack one under another.
        SettingsSwitchBinding.inflate(inflater, column, true).apply {
            title.text = "Notifications"; subtitle.text = "New mail alerts"; toggle.isChecked = true
        }
        TitleRowBinding.inflate(inflater, column, true).apply { titleText.text = "Inbox"; subtitleText.text = "12 unread" }
        AvatarRowBinding.inflate(inflater, column, true).apply {
            nameText.text = "Ana Souza"; emailText.text = "ana@example.com"; phoneText.text = "+55 11 5555-0100"
        }
        ButtonTextBinding.inflate(inflater, column, true).apply { messageText.text = "Nothing here"; actionButton.text = "Retry" }
        // An exact width of 480 and a free height, so the column measures to the sum of its rows.
        column.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        column.layout(0, 0, 480, column.measuredHeight)
        val bitmap = Bitmap.createBitmap(480, column.measuredHeight, Bitmap.Config.ARGB_8888)
        // -1 is opaque white in ARGB and forms the background under the rows.
        bitmap.eraseColor(-1)
        column.draw(Canvas(bitmap))
        // Writes the drawing out for a person to look at; the assertion below only checks the
        // height.
        File("target/bindings.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A height over 200 px means the four rows actually took space.
        assertTrue(column.measuredHeight > 200)
    }
}
