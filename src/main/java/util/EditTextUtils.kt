package util

import android.widget.EditText

object EditTextUtils {
    /** Puts the cursor after the field's last character. */
    @JvmStatic
    fun moveCursorToEnd(editText: EditText) {
        editText.setSelection(editText.text.length)
    }
}
