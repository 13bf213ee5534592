/*
 * Adds events to the device calendar and removes them, through its content provider. Every public
 * call checks the calendar permission first. Inserts go to the first calendar the provider lists.
 * An invoice becomes a one-day event starting at the due date that dueDate reads from the barcode.
 * Callers get the single instance from getInstance.
 */
package common

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import app.ui.PermissionHelper
import br.com.obnelia.appmail.model.AttachmentInvoice
import br.com.obnelia.appmail.model.CalendarEvent
import br.com.obnelia.appmail.model.MailPreview
import invoice.CalendarEventResult
import java.util.TimeZone

/**
 * Writes invites and invoices into the device calendar. Throws CalendarPermissionException without
 * the calendar permission.
 */
class CalendarHelper private constructor() {

    private fun checkPermission(context: Context) {
        if (!PermissionHelper.hasPermission(context, PermissionType.READ_WRITE_CALENDAR)) throw CalendarPermissionException()
    }

    /**
     * Takes the id of the first calendar row. It is null when the provider lists no calendars or
     * the query returns no cursor; use closes the cursor either way.
     */
    private fun calendarId(context: Context): Long? =
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null }

    private fun insert(context: Context, title: String, location: String?, start: Long, end: Long): Long {
        // With no calendar nothing is written, and the resulting id is 0.
        val calendarId = calendarId(context) ?: return 0L
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.EVENT_LOCATION, location)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, end)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // The new event's id is the last segment of the returned URI; it is 0 when the insert
        // returns nothing or that segment is not a number.
        return context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)?.lastPathSegment?.toLongOrNull() ?: 0L
    }

    fun addEvent(context: Context, event: CalendarEvent, email: String, confirmed: Boolean): CalendarEventResult {
        checkPermission(context)
        return CalendarEventResult(insert(context, event.summary, event.location, event.startTime, event.endTime))
    }

    fun removeEvent(context: Context, event: CalendarEvent, email: String) {
        checkPermission(context)
        // Matches on title and exact start millis in every calendar, so every event with that
        // title and start is deleted, whichever calendar holds it.
        context.contentResolver.delete(
            CalendarContract.Events.CONTENT_URI,
            "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
            arrayOf(event.summary, event.startTime.toString())
        )
    }

    fun addInvoiceEvent(context: Context, invoice: AttachmentInvoice, mail: MailPreview, email: String): CalendarEventResult {
        checkPermission(context)
        val due = dueDate(invoice.attachmentBarcode)
        // The event lasts one DAY of millis from the due date.
        return CalendarEventResult(insert(context, mail.subject, null, due, due + DAY))
    }

    /**
     * The boleto's due date, from the due-date factor of its digitable line (digits 34-37): days after 1997-10-07;
     * the factor restarted at 1000 on 2025-02-22, so of the two dates the one nearer today is meant.
     */
    fun dueDate(barcode: String): Long {
        // Throws when the barcode has fewer than 37 characters or those four characters are not
        // digits.
        val factor = barcode.substring(33, 37).toLong()
        val now = System.currentTimeMillis()
        // Example: factor 1000 gives 2000-07-03 from the old base and 2025-02-22 from the new one;
        // today the second is nearer, so it is returned. The list always has two entries, so the
        // !! holds.
        return listOf(BASE_1997 + factor * DAY, BASE_2025 + (factor - 1000) * DAY).minByOrNull { Math.abs(it - now) }!!
    }

    companion object {
        private val instance = CalendarHelper()
        private const val DAY = 86_400_000L
        /**
         * Calendar months are zero-based, and both bases are local midnights in the default time
         * zone.
         */
        private val BASE_1997 = java.util.GregorianCalendar(1997, 9, 7).timeInMillis
        private val BASE_2025 = java.util.GregorianCalendar(2025, 1, 22).timeInMillis

        @JvmStatic
        fun getInstance(): CalendarHelper = instance
    }
}
