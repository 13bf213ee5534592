package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's analytics: screen views and user events, reported through Firebase Analytics. */
class Analytics(context: Context) {
    private val firebase = FirebaseAnalytics.getInstance(context)

    /** A screen view: [label] is the screen name (see [AnalyticsLabels.of]), [screen] its class. */
    fun trackScreen(screen: AnalyticsScreen, label: String) {
        firebase.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, label)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screen.label)
        })
    }

    /** An event named [action] on [screen], with its kind and any extra parameters. */
    @JvmOverloads
    fun trackEvent(
        screen: AnalyticsScreen,
        action: String,
        type: AnalyticsAction? = null,
        vararg params: AnalyticsParam
    ) {
        firebase.logEvent(action, Bundle().apply {
            if (screen != AnalyticsScreen.NONE) putString(SCREEN, screen.label)
            type?.let { putString(CATEGORY, it.category) }
            params.forEach { putString(it.name, it.value) }
        })
    }

    private companion object {
        const val SCREEN = "screen"
        const val CATEGORY = "category"
    }
}
