/*
 * Holds one toolbar style in LiveData: setStyle stores it, and whoever observes getStyle receives
 * the latest value.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The style of the mailbox's selection toolbar, shared with the tabs that show it. */
class ContentViewModel : ViewModel() {
    private val style = MutableLiveData<ToolbarStyle>()

    /** The stories indicator's colour. */
    val theme = android.graphics.Color.WHITE

    fun getStyle(): LiveData<ToolbarStyle> = style

    /**
     * Assigns value directly, so it must be called on the main thread; each call notifies the
     * observers.
     */
    fun setStyle(toolbarStyle: ToolbarStyle) {
        style.value = toolbarStyle
    }
}
