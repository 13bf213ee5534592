/*
 * Gets a text field ready for typing: focus, cursor placement and the soft keyboard.
 */
package util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object EditTextUtils {
    /** Puts the cursor after the field's last character. */
    @JvmStatic
    fun moveCursorToEnd(editText: EditText) {
        editText.setSelection(editText.text.length)
    }

    /** Readies a field for typing: focused, the cursor after its text and the keyboard up. */
    @JvmStatic
    fun prepareForInput(editText: EditText) {
        editText.requestFocus()
        moveCursorToEnd(editText)
        // The keyboard request is posted so it runs after the current focus change. SHOW_IMPLICIT
        // asks for the keyboard without forcing it.
        editText.post {
            val keyboard = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
