package attendee

import app.mail.base.BaseMailActivity

/** A calendar screen that answers its caller with a result (the guests picker). */
abstract class CalendarBaseActivity : BaseMailActivity()
