/*
 * Declares the calls the place screen makes on its presenter: attach, save and showing a place.
 */
package eventlocal

import app.ui.binding.SearchInputBinding

/** What the place screen asks of its presenter. */
interface CalendarLocalContract {
    fun attach(binding: SearchInputBinding, view: CalendarLocalActivity)
    fun save()
    fun showLocation(location: String?)
}
