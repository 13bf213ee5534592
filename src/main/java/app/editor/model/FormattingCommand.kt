package app.editor.model

import br.com.obnelia.appmail.model.recyclerview.ItemTextFormatting

/** A style to apply to the editor's selected text: turn [type] on or off, or set its colour ([color], "#RRGGBB" or ItemTextFormatting.DEFAULT_VALUE). */
data class FormattingCommand(val type: ItemTextFormatting.Type, val enabled: Boolean, val color: String? = null)
