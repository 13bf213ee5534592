/*
 * Gives calendar detail screens a fixed analytics screen value that trackAction reports against.
 */
package app.calendar.detail

import app.analytics.AnalyticsScreen
import app.mail.base.BaseMailActivity

abstract class CalendarDetailActivity : BaseMailActivity() {

    val screen: AnalyticsScreen = AnalyticsScreen.CALENDARIO_DETALHE_EVENTO

    companion object
}
