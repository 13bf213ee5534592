/*
 * Writes a reference into the four ref_ columns of mail_send and mail_draft and reads it back. A
 * null reference writes four NULLs, and a NULL ref_email reads back as no reference.
 */
package br.com.obnelia.appmail.database

import android.content.ContentValues
import android.database.Cursor
import java.io.Serializable

/** The mail a queued or drafted mail answers: its account, folder and uid, and how it answers it ([SendType]). */
data class Reference(val email: String, val folderName: String, val uid: Int, val type: Int) : Serializable {

    internal companion object {
        fun put(reference: Reference?, values: ContentValues) {
            values.put("ref_email", reference?.email)
            values.put("ref_folder", reference?.folderName)
            values.put("ref_uid", reference?.uid)
            values.put("ref_type", reference?.type)
        }

        /**
         * The other three columns are read with !! because put fills all four or none.
         */
        fun read(cursor: Cursor): Reference? = cursor.string("ref_email")?.let {
            Reference(it, cursor.string("ref_folder")!!, cursor.long("ref_uid")!!.toInt(), cursor.long("ref_type")!!.toInt())
        }
    }
}
