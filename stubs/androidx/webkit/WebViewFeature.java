package androidx.webkit;

import android.os.Build;

/**
 * Stand-in for androidx.webkit's WebViewFeature (androidx.webkit:webkit, which no registry here
 * serves): which WebView features can be used. FORCE_DARK is the platform's own from Android 10;
 * every feature that needs the WebView package's support library is reported unsupported.
 */
public final class WebViewFeature {
    public static final String FORCE_DARK = "FORCE_DARK";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        // Only FORCE_DARK on Android 10+, unlike androidx.webkit, which asks WebView.
        return FORCE_DARK.equals(feature) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
