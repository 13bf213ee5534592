/*
 * A SwitchCompat that loads the regular FontLoader typeface once, in init, whether it is built
 * from code or inflated from layout XML.
 */
package br.com.obnelia.appmail.custom.fonts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class UOSwitchRegular @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : SwitchCompat(context, attrs) {

    init {
        typeface = FontLoader.loadTypeface(context, FontLoader.FontStyle.REGULAR)
    }
}
