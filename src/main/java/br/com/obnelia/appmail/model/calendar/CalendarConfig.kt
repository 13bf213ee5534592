package br.com.obnelia.appmail.model.calendar

import java.io.Serializable

/** The account's calendar settings on the server: its calendar id and time zone. */
data class CalendarConfig(val calendar: String, val timezone: String) : Serializable
