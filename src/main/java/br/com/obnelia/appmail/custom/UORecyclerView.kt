/*
 * RecyclerView that configures itself as a vertical linear list with one RecyclerDecoration, kept
 * in a public field, and with nested scrolling turned off.
 */
package br.com.obnelia.appmail.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration.RecyclerDecoration

class UORecyclerView : RecyclerView {

    @JvmOverloads
    constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrSet, defStyleAttr)

    val decoration = RecyclerDecoration(context)

    init {
        addItemDecoration(decoration)
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled = false
    }
}
