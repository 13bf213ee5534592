package util

import android.util.Patterns

/** True for a well-formed e-mail address. */
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
