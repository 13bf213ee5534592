/*
 * Names the stored settings; each constant's name is its storage key.
 */
package settings

/** Keys of the app's own settings. */
enum class PreferenceKey {
    ONBOARDING_FINISH,
    NEW_MAIL_COUNTER,
    SKIP_ATTACHMENT_OPTIONS,
    NEWS_DISMISSED,
    PROTECTION_ENABLED,
    LOCK_ALERT_ANSWERED
}
