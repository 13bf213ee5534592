package eventlocal

import app.mail.base.BaseMailActivity

/** The screen where an event's place is typed; it answers its caller with the place. */
abstract class CalendarLocalActivity : BaseMailActivity()
