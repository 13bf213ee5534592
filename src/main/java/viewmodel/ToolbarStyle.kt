package viewmodel

import androidx.annotation.ColorRes

/** The selection toolbar's colours, text sizes and padding. */
data class ToolbarStyle(
    @ColorRes val backgroundColor: Int,
    @ColorRes val textColor: Int,
    val titleSize: Float,
    val subtitleSize: Float,
    val padding: Int
)
