package br.com.obnelia.appmail.model

import java.io.Serializable

/** What a search asks for; the fields left null are not part of it. `since` is a server date. */
data class SearchFilter(
    var query: String? = null,
    var from: String? = null,
    var to: String? = null,
    var subject: String? = null,
    var since: String? = null,
    var until: String? = null,
    var hasAttachment: Boolean? = null,
    var unread: Boolean? = null,
    var starred: Boolean? = null,
    var folder: String? = null
) : Serializable {

    /** Asks for something: a text or one of the flags. */
    val isValid: Boolean
        get() = !query.isNullOrBlank() || !from.isNullOrBlank() || !to.isNullOrBlank() ||
            !subject.isNullOrBlank() || hasAttachment == true || unread == true || starred == true

    /** Asks for more than a free text. */
    fun isNotOnlyQuery(): Boolean =
        !from.isNullOrBlank() || !to.isNullOrBlank() || !subject.isNullOrBlank() || since != null ||
            until != null || hasAttachment == true || unread == true || starred == true
}
