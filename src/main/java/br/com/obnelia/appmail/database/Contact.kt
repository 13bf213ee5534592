package br.com.obnelia.appmail.database

import br.com.obnelia.appmail.model.Person
import java.io.Serializable

/** A contact of an account ([accountEmail]), known by its address. */
data class Contact(
    val email: String,
    val name: String,
    val accountEmail: String,
    var isFavorite: Boolean,
) : Serializable {
    /** The contact as a mail's person: its address, name, initial and colour. */
    fun asPerson(): Person = Person(email, name)
}
