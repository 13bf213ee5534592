package br.com.obnelia.appmail.database

import java.io.Serializable

/** A contact of an account ([accountEmail]), known by its address. */
data class Contact(
    val email: String,
    val name: String,
    val accountEmail: String,
    var isFavorite: Boolean,
) : Serializable
