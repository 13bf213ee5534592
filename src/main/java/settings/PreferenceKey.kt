package settings

/** Keys of the app's own settings. */
enum class PreferenceKey {
    ONBOARDING_FINISH
}
