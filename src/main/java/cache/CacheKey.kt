/*
 * Per-account cache keys, built so that one address in different case or spacing maps to the same
 * key.
 */
package cache

/** Keys of the values the app caches per account. */
enum class CacheKey {
    USER_INFO;

    fun forAccount(email: String): String = "$name:${email.trim().lowercase()}"
}
