/*
 * DEFAULT, SEARCH and CONTACT name the three lists a reader can return to.
 */
package app.ui

/** The list a mail was opened from in the reader, so its delete and move go back to that list. */
enum class ReadMode {
    DEFAULT, SEARCH, CONTACT
}
