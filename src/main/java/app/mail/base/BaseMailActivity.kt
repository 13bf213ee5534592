package app.mail.base

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.base.BaseActivity
import java.util.concurrent.atomic.AtomicInteger

/** A screen that starts others for a result: request and result codes come from app-wide counters. */
abstract class BaseMailActivity : BaseActivity() {
    fun hideKeyboard() {
        val view = currentFocus ?: return
        val keyboard = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    /** Lets go of what the screen holds while it closes: the keyboard and the loading dialog. */
    fun releaseResources() {
        hideKeyboard()
        hideLoading()
    }

    companion object {
        private val requestCodes = AtomicInteger(1000)
        private val resultCodes = AtomicInteger(Activity.RESULT_FIRST_USER)

        /** A request code no other screen uses (it fits the 16 bits that FragmentActivity allows). */
        @JvmStatic
        fun nextRequestCode(): Int = requestCodes.incrementAndGet()

        /** A result code above RESULT_FIRST_USER that no other screen uses. */
        @JvmStatic
        fun nextResultCode(): Int = resultCodes.incrementAndGet()
    }
}
