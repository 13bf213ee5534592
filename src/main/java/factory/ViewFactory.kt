/*
 * Contract for the day lists' event cells: a view type per event, a new view per type, and filling
 * a view with an event.
 */
package factory

import android.content.Context
import android.view.View
import android.view.ViewGroup
import model.EventData

/** Makes the cells that show events in the calendar's day lists. */
interface ViewFactory {
    fun viewTypeOf(event: EventData): Int
    fun createView(viewType: Int, context: Context, parent: ViewGroup, attachToParent: Boolean): View
    fun bindView(event: EventData, view: View)
}
