package br.com.obnelia.appmail.controllers.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AttachmentListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
