package br.com.obnelia.appmail.model.calendar

import java.io.Serializable

/** A guest of a calendar event and their answer (null until they answer). */
data class CalendarAttendee(val email: String, val name: String, val status: String? = null) : Serializable
