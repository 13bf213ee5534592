/*
 * Gson serializes these bodies and fills the responses by field name, so each field name must
 * match the server's key; null fields of a request are left out of the JSON, as Gson does by
 * default. DetailResponse's calendar is this class's nested CalendarEvent, the server's form, not
 * the app's model. Mapper builds requests from the app's folders and filters and cleans list
 * answers.
 */
package br.com.obnelia.appmail.requests.retrofit.data

import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.Mail
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.access.MailAccess

/** The bodies of the mail calls (MailService) and the results they answer with. */
class MailData {

    /**
     * fromUid and recents are optional; when null they are not sent.
     */
    data class ListRequest(val email: String, val folderName: String, val fromUid: Int?, val recents: Boolean?)

    data class ListResponse(val mails: List<MailPreview?>?, val hasNext: Boolean)

    data class ListV2Request(
        val email: String,
        val folderName: String,
        val page: Int,
        val pageSize: Int,
        val actualSize: Int
    )

    /**
     * Answered through MailListV2Adapter.
     */
    data class ListV2Response(val mails: List<MailPreview?>?, val fullSize: Int)

    data class DetailRequest(val email: String, val folderName: String, val uid: Int)

    /** The mail and, for an invitation, its event. */
    data class DetailResponse(val mail: Mail, val calendar: CalendarEvent?)

    /**
     * One call covers any number of mails of folderName.
     */
    data class DeleteRequest(val email: String, val folderName: String, val uids: List<Int>)

    /**
     * attachments defaults to empty, so a mail without files can leave it out.
     */
    data class SendRequest(
        val email: String,
        val to: List<String>,
        val cc: List<String>,
        val bcc: List<String>,
        val subject: String,
        val body: String,
        val mimeType: String,
        val attachments: List<AttachmentData> = emptyList()
    )

    /** A file sent with a mail: [data] is its content in base64. */
    data class AttachmentData(val filename: String, val mediaType: String, val data: String)

    /**
     * Sent by UOMailSignatureRequest.
     */
    data class SignatureRequest(val email: String, val signature: String)

    /**
     * Built by Mapper.toMoveRequest.
     */
    data class MoveRequest(val email: String, val folderFrom: String, val folderTo: String, val uids: List<Int>)

    data class SenderNameRequest(val email: String, val name: String)

    data class UnseenRequest(val email: String, val folderName: String)

    /**
     * action takes an Action's value, e.g. Action.NOT_SPAM sends "not_spam".
     */
    data class ActionRequest(val email: String, val folderName: String, val uids: List<Int>, val action: String)

    /**
     * All filters are optional; an unset one isn't sent.
     */
    data class SearchRequest(
        val email: String,
        val folderName: String,
        val query: String?,
        val from: String?,
        val to: String?,
        val subject: String?,
        val since: String?,
        val until: String?,
        val hasAttachment: Boolean?,
        val unread: Boolean?,
        val starred: Boolean?,
        val page: Int,
        val pageSize: Int,
        val actualSize: Int
    )

    /**
     * Previews come under mailsPreview here but under mails in ListV2Response.
     */
    data class SearchResponse(val mailsPreview: List<MailPreview?>?, val fullSize: Int)

    /** An invitation as the server sends it; CalendarEventData.Mapper makes the app's CalendarEvent of it. */
    data class CalendarEvent(
        val uid: String,
        val organizer: ContactData.ContactResponse?,
        val location: String?,
        val created: Long,
        val start: Long,
        val end: Long,
        val attendees: List<ContactData.ContactResponse>?,
        val summary: String?,
        val description: String?,
        val method: String?
    )

    /** What mail_action does to the mails; value is the server's name of it. */
    enum class Action(val value: String) {
        READ("read"), UNREAD("unread"), STARRED("starred"), UNSTARRED("unstarred"), SPAM("spam"), NOT_SPAM("not_spam")
    }

    object Mapper {

        /** The previews of a list answer, without the entries the server left empty. */
        @JvmStatic
        fun fromMailsPreview(mails: List<MailPreview?>?): List<MailPreview> = mails.orEmpty().filterNotNull()

        /**
         * The account and source folder come from from; uids keep the order of mails, e.g. two
         * mails with uids 7 and 9 give [7, 9].
         */
        @JvmStatic
        fun toMoveRequest(from: Folder, to: Folder, mails: List<MailAccess>): MoveRequest =
            MoveRequest(from.userEmail(), from.folderName, to.folderName, mails.map { it.uid })

        /**
         * A folder set in the filter replaces the given folder's name, but the account always
         * comes from folder; e.g. with filter.folder null the search runs in folder.folderName.
         */
        @JvmStatic
        fun toSearchRequest(folder: Folder, filter: SearchFilter, page: Int, pageSize: Int, actualSize: Int) =
            SearchRequest(
                folder.userEmail(), filter.folder ?: folder.folderName, filter.query, filter.from, filter.to,
                filter.subject, filter.since, filter.until, filter.hasAttachment, filter.unread, filter.starred,
                page, pageSize, actualSize
            )
    }
}
