/*
 * Marks the event form's fields and gives them a helper that adds a small caption view.
 */
package form

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

/** One field of the event form (subject, when, description, place, guests). */
interface FormComponent

/** A field's small caption above its value. */
internal fun ViewGroup.addCaption(context: Context, text: Int) {
    // text is a string resource id; the caption is 12sp.
    addView(TextView(context).apply { setText(text); textSize = 12f })
}
