/*
 * Provides a WebView configured for showing mail bodies. The constructor sets zoomable
 * wide-viewport rendering with JavaScript off, and applyReaderSettings later switches to a
 * JavaScript-on, no-zoom mode. Force dark is applied only where the WebView supports it. Touch
 * handling records where the user last pressed, and the host calls computeFocusScrollOffset when
 * keyboard visibility changes to learn how far to scroll so that point stays visible.
 */
package br.com.obnelia.appmail.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ScrollView

import br.com.obnelia.appmail.R

import settings.ReadingSettings

import app.logging.AppLogger

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

class UOWebView : WebView {
    /**
     * This holds the last keyboard state passed to computeFocusScrollOffset, so repeated calls
     * with the same state return null.
     */
    private var keyboardShown = false

    /**
     * This is the y of the last ACTION_DOWN in this view's coordinates. It is cleared on focus
     * loss and once an offset has been computed from it.
     */
    private var touchY: Float? = null

    companion object {
        fun isForceDarkEnabled(): Boolean = WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
    }

    @SuppressLint("SetJavaScriptEnabled")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isHorizontalScrollBarEnabled = true
        isVerticalScrollBarEnabled = false
        settings.displayZoomControls = false
        settings.builtInZoomControls = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.javaScriptEnabled = false
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.loadsImagesAutomatically = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings.allowFileAccess = true
        if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
            WebSettingsCompat.setForceDarkStrategy(settings, 1)
        }
        setInitialScale(-1)
        // The initial dark setting comes from ReadingSettings at construction, and callers can
        // change it later through setForceDark.
        setForceDark(ReadingSettings().isDarkMode())
    }

    fun computeFocusScrollOffset(parent: ScrollView, rootViewHeight: Int, keyboardShown: Boolean): Int? {
        // The new keyboard state is stored before the touch check, so state changes are tracked
        // even when no touch was recorded. A hide returns null but keeps touchY.
        if (keyboardShown == this.keyboardShown) return null
        this.keyboardShown = keyboardShown

        val touchY = touchY?.toInt() ?: return null

        if (!keyboardShown) return null

        val adjustedTouchY = touchY - parent.scrollY
        val scrollViewContentHeight = parent.getChildAt(0).height - height
        // For example, with touchY 500 and parent scrollY 100, the adjusted value is 400. With a
        // child height of 2000 and this view's height of 1500, the content difference is 500, so
        // the offset is 900.
        val offset = adjustedTouchY + scrollViewContentHeight

        val keyboardHeight = resources.getDimensionPixelSize(R.dimen.size_xhuge)
        val visibleRootWidth = parent.rootView.height - (rootViewHeight + keyboardHeight)
        // Continuing the example, with a root height of 1800, rootViewHeight 1000 and a keyboard
        // of 300, visibleRootWidth is 500. That gives 900 - 500 + 90 = 490, so the method returns
        // 790.
        val offsetToShowRoot = offset - visibleRootWidth + 90

        // Clearing here means one touch yields at most one scroll.
        this.touchY = null

        return if (offsetToShowRoot > 0) {
            offsetToShowRoot + keyboardHeight
        }
        else null
    }

    /**
     * This overrides the constructor's zoom and JavaScript choices, so it must be called after
     * construction to take effect.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun applyReaderSettings() {
        isHorizontalScrollBarEnabled = true
        isVerticalScrollBarEnabled = false
        isScrollContainer = false
        settings.builtInZoomControls = false
        settings.javaScriptEnabled = true
    }

    fun setForceDark(shouldForceDark: Boolean) {
        if (isForceDarkEnabled()) {
            val mode = if (shouldForceDark) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
            WebSettingsCompat.setForceDark(settings, mode)
        }
    }

    fun loadHtmlData(data: String, mimeType: String) {
        AppLogger.d("loadDataHtml", "MIME_TYPE = $mimeType")
        AppLogger.d("loadDataHtml", "DATA = $data")
        // For plain text, overview and wide-viewport layout are turned off, so text is laid out at
        // the view's width instead of on a zoomed-out wide page.
        if (mimeType.contains("plain")) {
            settings.loadWithOverviewMode = false
            settings.useWideViewPort = false
            setInitialScale(0)
        }
        // The base and history URLs are both null, and UTF-8 is passed as the encoding name for
        // the data.
        super.loadDataWithBaseURL(
            null,
            data, mimeType,
            Charsets.UTF_8.displayName(),
            null
        )
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (!focused) {
            touchY = null
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // remember where the touch started for the scroll offset calculation
                touchY = event.y
            }
        }
        // The touch is only recorded, and the event always reaches super, so scrolling and zooming
        // behave as normal.
        return super.onTouchEvent(event)
    }
}
