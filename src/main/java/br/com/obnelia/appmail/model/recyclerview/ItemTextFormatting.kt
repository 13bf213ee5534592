/*
 * Keeps a bar item's kind together with mutable state that the bar updates as the selection
 * changes; colorValue stays null unless a colour was given.
 */
package br.com.obnelia.appmail.model.recyclerview

/** One item of the compose screen's formatting bar; a style item is [isActive] for the selected text, a colour item has its [colorValue]. */
class ItemTextFormatting(
    val type: Type,
    var colorValue: Int? = null,
    var isActive: Boolean = false,
) {
    /** [value] is the item's view type in the bar. */
    enum class Type(val value: Int) {
        /**
         * Values are set explicitly, so reordering the constants keeps every view type.
         */
        BACK_TOOLBAR(0), DIVIDER(1), BOLD(2), ITALIC(3), UNDERLINE(4), TEXT_COLOR(5), BACKGROUND_COLOR(6),
        CLEAR_STYLES(7), SELECT_ATTACHMENT(8), SELECT_IMAGE(9), SHOW_TEXT_FORMATTING(10)
    }

    companion object {
        /** The colour value that puts the text back to its default colour. */
        const val DEFAULT_VALUE = "default"
    }
}
