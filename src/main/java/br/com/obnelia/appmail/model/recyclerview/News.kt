package br.com.obnelia.appmail.model.recyclerview

import androidx.annotation.DrawableRes

/** The news card of the inbox: a new feature with a positive and an optional negative answer. */
data class News(
    @DrawableRes val iconResource: Int,
    val title: String,
    val description: String,
    val btnTitleNegative: String?,
    val btnTitlePositive: String
)
