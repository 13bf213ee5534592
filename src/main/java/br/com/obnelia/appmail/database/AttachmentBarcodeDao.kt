/*
 * Reads and writes the invoice-barcode row of one attachment in attachment_barcode, keyed by
 * attachment id.
 */
package br.com.obnelia.appmail.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/** The invoice barcodes read from attachments, by attachment id. */
class AttachmentBarcodeDao internal constructor(private val helper: AppDatabase) {

    /**
     * answered is stored as 1 or 0, so any other value reads as false; an attachment without a row
     * gives null.
     */
    operator fun get(attachmentId: String): AttachmentBarcode? =
        helper.rows("attachment_barcode", "attachment_id = ?", arrayOf(attachmentId)) { cursor ->
            AttachmentBarcode(
                attachmentId, cursor.long("type")?.toInt(), cursor.string("barcode"), cursor.long("answered") == 1L
            )
        }.firstOrNull()

    /** Stores the barcode in place of the attachment's earlier one. */
    fun update(barcode: AttachmentBarcode) {
        val values = ContentValues().apply {
            put("attachment_id", barcode.attachmentId)
            put("type", barcode.type)
            put("barcode", barcode.barcode)
            put("answered", barcode.answered)
        }
        // REPLACE deletes any row with the same attachment id before inserting, so this one call
        // both adds and overwrites.
        helper.writableDatabase.insertWithOnConflict("attachment_barcode", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
