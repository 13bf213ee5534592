package androidx.webkit;

import android.os.Build;
import android.webkit.WebSettings;

/**
 * Stand-in for androidx.webkit's WebSettingsCompat (androidx.webkit:webkit, which no registry here
 * serves): the settings that WebViewFeature reports supported, set through the platform.
 */
public final class WebSettingsCompat {
    private WebSettingsCompat() {
    }

    /** FORCE_DARK_ON / FORCE_DARK_OFF through the platform setting (Android 10 and later). */
    @SuppressWarnings("deprecation")
    public static void setForceDark(WebSettings settings, int forceDarkMode) {
        // Below Android 10 this does nothing, where androidx.webkit uses the WebView package or
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(forceDarkMode);
        }
    }

    /** The dark strategy needs the WebView package's support library: never reported supported here. */
    public static void setForceDarkStrategy(WebSettings settings, int strategy) {
        throw new UnsupportedOperationException("FORCE_DARK_STRATEGY is not supported");
    }
}
