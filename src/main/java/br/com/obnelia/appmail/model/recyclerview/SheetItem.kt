/*
 * Title and Message are data classes equal by text, while the buttons are plain classes equal only
 * by identity, since they hold a lambda.
 */
package br.com.obnelia.appmail.model.recyclerview

/** The rows of a bottom sheet: a title, a message, and buttons that run their action. */
sealed class SheetItem {
    data class Title(val text: String) : SheetItem()

    data class Message(val text: String) : SheetItem()

    class PrimaryButton(val text: String, val action: () -> Unit) : SheetItem()

    class SecondaryButton(val text: String, val action: () -> Unit) : SheetItem()
}
