package attendee

import app.mail.base.BaseActivity2

/** A calendar screen that answers its caller with a result (the guests picker). */
abstract class CalendarBaseActivity : BaseActivity2()
