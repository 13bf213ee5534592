/*
 * An account's address and editable display name, also usable as a Person.
 */
package br.com.obnelia.appmail.model

import java.io.Serializable

/** A signed-in mail account. */
data class Account(val email: String, var displayName: String) : Serializable {

    fun asPerson(): Person = Person(email, displayName)
}
