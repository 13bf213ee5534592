package common

/** The device calendar was used without the calendar permission. */
class CalendarPermissionException : Exception("calendar permission not granted")
