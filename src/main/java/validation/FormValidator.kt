/*
 * Registers fields in call order and checks them all in one pass, recording which ones failed.
 * showErrors and clearErrors act on that record, so validate must run before showErrors.
 */
package validation

import android.content.Context
import androidx.annotation.StringRes
import validationrules.ValidationRule

/**
 * Checks a form's fields: each field is read by a getter and checked by its rules; a field that fails shows its
 * message through its own error callback (null clears it).
 */
class FormValidator(private val context: Context) {

    private class Entry(val value: () -> String, @StringRes val message: Int, val rules: List<ValidationRule>, val show: (String?) -> Unit) {
        var failed = false
    }

    private val entries = ArrayList<Entry>()

    fun addRules(value: () -> String, @StringRes message: Int, rules: List<ValidationRule>, show: (String?) -> Unit) {
        entries.add(Entry(value, message, rules, show))
    }

    fun addRule(value: () -> String, @StringRes message: Int, rule: ValidationRule, show: (String?) -> Unit) =
        addRules(value, message, listOf(rule), show)

    /** True when every field passes its rules. */
    fun validate(): Boolean {
        // Every field is checked rather than stopping at the first failure, so each failing field
        // gets its message. Within a field, any failing rule fails it.
        entries.forEach { entry -> entry.failed = entry.rules.any { !it.isValid(entry.value()) } }
        return entries.none { it.failed }
    }

    fun showErrors() = entries.filter { it.failed }.forEach { it.show(context.getString(it.message)) }

    /**
     * Also resets the failed marks, so showErrors shows nothing until validate runs again.
     */
    fun clearErrors() = entries.forEach { it.failed = false; it.show(null) }
}
