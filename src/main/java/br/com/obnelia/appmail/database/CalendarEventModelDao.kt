/*
 * Writes and deletes an account's stored calendar events in calendar_event, whose key is the pair
 * of uid and account email.
 */
package br.com.obnelia.appmail.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import br.com.obnelia.appmail.model.Account

/** The calendar events kept on the device, by uid and account. */
class CalendarEventModelDao internal constructor(private val helper: AppDatabase) {

    fun delete(uid: String, account: Account) {
        helper.writableDatabase.delete("calendar_event", "uid = ? AND account = ?", arrayOf(uid, account.email))
    }

    /** Stores the event in place of its earlier copy. */
    fun update(model: CalendarEventModel) {
        val values = ContentValues().apply {
            put("uid", model.uid)
            put("account", model.account)
            put("event", model.eventJson)
        }
        // Because of the (uid, account) key, REPLACE overwrites only this account's earlier JSON
        // for the event and leaves other accounts' copies alone.
        helper.writableDatabase.insertWithOnConflict("calendar_event", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
