/*
 * Opens the SQLite file appmail.db at schema version 1, creates its seven tables on first open and
 * hands out one DAO per table, each built on this helper. The DAOs query through the generic rows
 * function and the Cursor readers at the end of the file. Those readers look up columns by name
 * and turn SQL NULL into Kotlin null. The outbox and draft tables share the four reference columns
 * that Reference writes and reads.
 */
package br.com.obnelia.appmail.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's local tables (outbox, drafts, contacts, downloads, barcodes, stories, calendar events) and their DAOs. */
class AppDatabase(context: Context) : SQLiteOpenHelper(context, "appmail.db", null, 1) {

    /**
     * Each DAO only keeps this helper and asks it for a database when one of its methods runs, so
     * building them here opens nothing.
     */
    private val mailSendDao = MailSendDao(this)
    private val mailDraftDao = MailDraftDao(this)
    private val contactDao = ContactDao(this)
    private val attachmentDownloadDao = AttachmentDownloadDao(this)
    private val attachmentBarcodeDao = AttachmentBarcodeDao(this)
    private val mailStoryDao = MailStoryDao(this)
    private val calendarEventModelDao = CalendarEventModelDao(this)

    fun mailSendDao() = mailSendDao
    fun mailDraftDao() = mailDraftDao
    fun contactDao() = contactDao
    fun attachmentDownloadDao() = attachmentDownloadDao
    fun attachmentBarcodeDao() = attachmentBarcodeDao
    fun mailStoryDao() = mailStoryDao
    fun calendarEventModelDao() = calendarEventModelDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE mail_send (id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT NOT NULL, mail TEXT, " +
                "concatenated_body TEXT NOT NULL, $REFERENCE_COLUMNS)"
        )
        db.execSQL(
            "CREATE TABLE mail_draft (id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT NOT NULL, mail TEXT, " +
                "remote_uid INTEGER, $REFERENCE_COLUMNS)"
        )
        db.execSQL(
            "CREATE TABLE contact (id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT NOT NULL, " +
                "email TEXT NOT NULL COLLATE NOCASE, name TEXT NOT NULL, favorite INTEGER NOT NULL, UNIQUE (account, email))"
        )
        db.execSQL(
            "CREATE TABLE attachment_download (attachment_id TEXT PRIMARY KEY, filename TEXT, media_type TEXT, " +
                "path TEXT NOT NULL, request_id INTEGER)"
        )
        db.execSQL("CREATE TABLE attachment_barcode (attachment_id TEXT PRIMARY KEY, type INTEGER, barcode TEXT, answered INTEGER NOT NULL)")
        db.execSQL(
            "CREATE TABLE mail_story (id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT NOT NULL, folder_name TEXT NOT NULL, " +
                "channel_id TEXT NOT NULL, uid INTEGER NOT NULL)"
        )
        db.execSQL("CREATE TABLE calendar_event (uid TEXT NOT NULL, account TEXT NOT NULL, event TEXT NOT NULL, PRIMARY KEY (uid, account))")
    }

    /** There is one schema version so far. */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        /**
         * Appended to the mail_send and mail_draft definitions; these names must match the ones
         * Reference.put and Reference.read use.
         */
        private const val REFERENCE_COLUMNS = "ref_email TEXT, ref_folder TEXT, ref_uid INTEGER, ref_type INTEGER"
    }
}

/** The rows of a query, each read by [read]; values are passed as selection arguments. */
internal fun <T> SQLiteOpenHelper.rows(
    table: String, where: String, args: Array<String>, read: (Cursor) -> T
): List<T> = readableDatabase.query(table, null, where, args, null, null, "rowid").use { cursor ->
    generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
}

/**
 * Both readers throw when the result has no such column, and give null for an SQL NULL rather than
 * an empty string or 0.
 */
internal fun Cursor.string(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

internal fun Cursor.long(column: String): Long? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }
