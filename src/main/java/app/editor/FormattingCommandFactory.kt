package app.editor

import app.editor.model.FormattingCommand
import br.com.obnelia.appmail.model.recyclerview.ItemTextFormatting
import br.com.obnelia.appmail.model.recyclerview.ItemTextFormatting.Type

/** Makes the editor's formatting commands from the formatting bar's items. */
class FormattingCommandFactory {

    /** Bold, italic or underline turned on or off; null for any other item. */
    fun toggle(item: ItemTextFormatting, enabled: Boolean): FormattingCommand? =
        if (item.type in listOf(Type.BOLD, Type.ITALIC, Type.UNDERLINE)) FormattingCommand(item.type, enabled) else null

    /** The text or background colour set to [color]; null for any other item. */
    fun withColor(item: ItemTextFormatting, color: String): FormattingCommand? =
        if (item.type == Type.TEXT_COLOR || item.type == Type.BACKGROUND_COLOR) {
            FormattingCommand(item.type, color != ItemTextFormatting.DEFAULT_VALUE, color)
        } else null

    fun colorToString(color: Int): String = String.format("#%06X", color and 0xFFFFFF)
}
