package app.analytics

/** An extra name/value pair sent with an event. */
data class AnalyticsParam(val name: String, val value: String)
