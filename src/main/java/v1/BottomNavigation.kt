/*
 * Two navigation modes; the drawer's list follows which one is shown.
 */
package v1

/** What the bottom navigation shows, and so what the drawer lists. */
object BottomNavigation {
    enum class ViewType {
        MAIL, CALENDAR
    }
}
