/*
 * Sets the button's typeface to FontLoader's shared bold sans-serif when the view is built,
 * including when it is inflated from XML.
 */
package br.com.obnelia.appmail.custom.fonts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class UOButtonBold @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatButton(context, attrs) {

    init {
        typeface = FontLoader.loadTypeface(context, FontLoader.FontStyle.BOLD)
    }
}
