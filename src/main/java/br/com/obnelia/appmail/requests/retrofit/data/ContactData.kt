/*
 * Sync, update and delete each send the account's address with a list of contacts in the same
 * shape the server answers with; Mapper turns answered contacts into Persons.
 */
package br.com.obnelia.appmail.requests.retrofit.data

import br.com.obnelia.appmail.model.Person

/** The bodies of the contact calls (ContactService) and the contacts the server answers with. */
class ContactData {
    data class ContactResponse(val email: String?, val name: String?)

    data class SyncRequest(val email: String, val contacts: List<ContactResponse>)

    data class UpdateRequest(val email: String, val contacts: List<ContactResponse>)

    data class DeleteRequest(val email: String, val contacts: List<ContactResponse>)

    data class ContactsResponse(val contacts: List<ContactResponse?>?)

    object Mapper {
        /** The person of a server contact; null without an address. */
        fun fromResponse(contact: ContactResponse?): Person? =
            contact?.email?.takeIf { it.isNotBlank() }?.let { Person(it, contact.name) }

        /**
         * Null entries and those with no or blank address are dropped, e.g. [c1, null, a contact
         * with a blank address] gives one Person.
         */
        fun fromResponse(contacts: List<ContactResponse?>?): List<Person> = contacts.orEmpty().mapNotNull { fromResponse(it) }
    }
}
