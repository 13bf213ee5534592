package br.com.obnelia.appmail.database

/** A calendar event of an account as stored on the device: its uid, the account and the event as JSON. */
class CalendarEventModel(
    val uid: String,
    val account: String,
    val eventJson: String,
)
