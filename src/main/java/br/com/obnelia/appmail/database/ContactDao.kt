/*
 * Keeps each account's contacts in the contact table. The pair (account, email) is the key that
 * update and remove match on and that add relies on to avoid duplicates. Lists come back sorted by
 * name without regard to case, not in insertion order.
 */
package br.com.obnelia.appmail.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/** The contacts of each account; an address is stored once per account. */
class ContactDao internal constructor(private val helper: AppDatabase) {

    /**
     * Stores the contact and returns its id. A contact whose address the account already holds is not added again:
     * a new name replaces the stored one, and the same name makes it a duplicate, for which null is returned.
     */
    fun add(contact: Contact): Long? {
        val db = helper.writableDatabase
        val values = ContentValues().apply {
            put("account", contact.accountEmail)
            put("email", contact.email)
            put("name", contact.name)
            put("favorite", contact.isFavorite)
        }
        // IGNORE returns -1 instead of failing when the account already holds the address in any
        // case, and only then is the rename path tried.
        val id = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE)
        if (id != -1L) return id
        // Only a differing name is written, so the count is 0 when the name is the same. For a
        // stored Ana, adding Ana Maria renames it and returns its id, while adding Ana again
        // returns null. The favourite flag of an existing contact is never changed here.
        val renamed = db.update(
            TABLE, ContentValues().apply { put("name", contact.name) },
            "$KEY AND name <> ?", arrayOf(contact.accountEmail, contact.email, contact.name)
        )
        return if (renamed == 0) null else helper.rows(TABLE, KEY, key(contact)) { it.long("id") }.firstOrNull()
    }

    /** Stores the contact's name and favourite flag. */
    fun update(contact: Contact) {
        val values = ContentValues().apply {
            put("name", contact.name)
            put("favorite", contact.isFavorite)
        }
        helper.writableDatabase.update(TABLE, values, KEY, key(contact))
    }

    fun remove(contact: Contact) {
        helper.writableDatabase.delete(TABLE, KEY, key(contact))
    }

    /** The account's contacts, by name. */
    fun getList(accountEmail: String): List<Contact> =
        helper.rows(TABLE, "account = ?", arrayOf(accountEmail)) { cursor ->
            Contact(cursor.string("email")!!, cursor.string("name")!!, accountEmail, cursor.long("favorite") == 1L)
        }.sortedBy { it.name.lowercase() }

    private fun key(contact: Contact) = arrayOf(contact.accountEmail, contact.email)

    private companion object {
        const val TABLE = "contact"
        const val KEY = "account = ? AND email = ?"
    }
}
