package eventlocal

import app.mail.base.BaseActivity2

/** The screen where an event's place is typed; it answers its caller with the place. */
abstract class CalendarLocalActivity : BaseActivity2()
