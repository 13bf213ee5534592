/*
 * Sets the field's typeface to FontLoader's shared regular sans-serif when the view is built,
 * including when it is inflated from XML.
 */
package br.com.obnelia.appmail.custom.fonts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class UOEditTextRegular @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatEditText(context, attrs) {

    init {
        typeface = FontLoader.loadTypeface(context, FontLoader.FontStyle.REGULAR)
    }
}
