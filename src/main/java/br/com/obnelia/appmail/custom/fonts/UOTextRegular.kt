/*
 * A text view that loads its typeface in init from fontStyle(), so a subclass changes the style by
 * overriding that one method.
 */
package br.com.obnelia.appmail.custom.fonts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class UOTextRegular @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatTextView(context, attrs) {

    init {
        typeface = FontLoader.loadTypeface(context, fontStyle())
    }

    protected open fun fontStyle() = FontLoader.FontStyle.REGULAR
}
