/*
 * Defines independent checks on a field's text, so a field can combine several.
 */
package validationrules

import android.util.Patterns

/** One check of a form field's text. */
interface ValidationRule {
    fun isValid(value: String): Boolean
}

/** Something was typed. */
class RequiredRule : ValidationRule {
    override fun isValid(value: String) = value.isNotBlank()
}

/** Shaped as an address: name, @, domain. */
class EmailFormatRule : ValidationRule {
    override fun isValid(value: String) = Patterns.EMAIL_ADDRESS.matcher(value).matches()
}

/** Only the characters an address may hold (no spaces, accents or symbols outside the address set). */
class EmailCharactersRule : ValidationRule {
    /**
     * Accepts only ASCII letters, digits and @._%+-. An empty value passes, so pair this rule with
     * RequiredRule.
     */
    override fun isValid(value: String) = value.all { it.code < 128 && (it.isLetterOrDigit() || it in "@._%+-") }
}
