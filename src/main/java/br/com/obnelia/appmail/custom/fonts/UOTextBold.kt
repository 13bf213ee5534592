/*
 * A UOTextRegular whose overridden style makes the inherited init load the bold typeface instead.
 */
package br.com.obnelia.appmail.custom.fonts

import android.content.Context
import android.util.AttributeSet

class UOTextBold @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : UOTextRegular(context, attrs) {

    override fun fontStyle() = FontLoader.FontStyle.BOLD
}
