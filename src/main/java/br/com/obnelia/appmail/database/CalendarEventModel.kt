package br.com.obnelia.appmail.database

/** A calendar event of an account as stored on the device: its uid, the account and the event as JSON. */
class CalendarEventModel(
    val uid: String,
    val account: String,
    val eventJson: String,
)

/** The event as stored for account. */
fun br.com.obnelia.appmail.model.calendar.CalendarEvent.toModel(account: br.com.obnelia.appmail.model.Account) =
    CalendarEventModel(uid, account.email, com.google.gson.Gson().toJson(this))
