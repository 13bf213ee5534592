package br.com.obnelia.appmail.custom

import android.content.Context
import android.util.AttributeSet
import com.github.siyamed.shapeimageview.RoundedImageView

/** An avatar image with rounded corners. */
class UORoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RoundedImageView(context, attrs)
