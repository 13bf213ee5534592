package br.com.obnelia.appmail.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/** The screens' app bar: an AppCompat Toolbar, handed to setSupportActionBar. */
class UOToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : Toolbar(context, attrs)
