/*
 * Keys of each account's cached mail list, by folder.
 */
package cache

/** Keys of the cached mail lists: the first page of a folder of an account. */
enum class MailCacheKey {
    MAIL_LIST;

    /**
     * The address is trimmed and lowercased, while the folder name is kept exactly as given.
     */
    fun buildKey(email: String, folderName: String): String = "$name:${email.trim().lowercase()}:$folderName"
}
