/*
 * A plain ScrollView subclass for layouts, adding no behaviour of its own.
 */
package br.com.obnelia.appmail.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class UOScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ScrollView(context, attrs)
