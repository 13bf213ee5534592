package br.com.obnelia.appmail.server

import android.text.Html
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Stands in for the maker's REST server, which can't be had: a small HTTP server on 127.0.0.1
 * whose state (accounts, folders, mails, contacts, calendar, drive, hub offers) starts from
 * seed.json and changes with each call. It answers the service paths as the app resolves them
 * (base URL + the path of `[key]`), with the JSON the app reads: `{"result": ...}`, or
 * `{"error": {"code", "message"}}` with status 400, or 401 INVALID_SESSION for a session token it
 * does not know (header x-sess).
 */
class MailServer private constructor(seed: JsonObject, port: Int) {

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val accounts: JsonArray = seed.getAsJsonArray("accounts")
    private val hub: JsonObject = seed.getAsJsonObject("hub")
    private val codes = HashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The service key of each path, as the app builds them. */
    private val routes: Map<String, String> =
        KEYS.associateBy { "/" + UOEnvironmentHelper.getServicePath(it).trimStart('/') }

    /** The base URL the app must use to reach this server (the `appmail.base_url` setting). */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        accounts.map { it.asJsonObject }.filter { it.has("calendar") }.forEach { calendar(it).list("events").forEach { dateSeeded(it.asJsonObject) } }
        server.createContext("/") { exchange ->
            val answer = try {
                synchronized(this) { answer(exchange) }
            } catch (e: Refused) {
                Answer(e.status, error(e.code, e.message ?: e.code))
            } catch (e: RuntimeException) {
                Answer(500, error("UNKNOWN", e.toString()))
            }
            val bytes = answer.bytes ?: gson.toJson(answer.json).toByteArray()
            exchange.responseHeaders.add("Content-Type", answer.type)
            answer.location?.let { exchange.responseHeaders.add("Location", it) }
            exchange.sendResponseHeaders(answer.status, bytes.size.toLong().takeIf { it > 0 } ?: -1)
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** A copy of what the server holds for the account (name, signature, push tokens...), for tests to check. */
    fun accountState(email: String): JsonObject? = synchronized(this) { accountOf(email)?.deepCopy() }

    private class Refused(val status: Int, val code: String, message: String) : RuntimeException(message)

    private class Answer(
        val status: Int,
        val json: JsonObject? = null,
        val bytes: ByteArray? = null,
        val type: String = "application/json; charset=utf-8",
        val location: String? = null
    )

    private fun error(code: String, message: String) =
        JsonObject().apply { add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) }) }

    private fun refuse(code: String, message: String = code): Nothing = throw Refused(400, code, message)

    private fun ok(result: JsonElement = JsonObject()) = Answer(200, JsonObject().apply { add("result", result) })

    private fun answer(exchange: HttpExchange): Answer {
        val path = exchange.requestURI.rawPath
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val method = exchange.requestMethod
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            .takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()
        if (path == "/$HUB_FILE") return Answer(200, hub)
        if (path.startsWith("/drive_files/")) return driveFile(path.substringAfterLast('/').toLong())
        val route = routes.keys.filter { path == it || path.startsWith("$it/") }.maxByOrNull { it.length }
            ?: throw Refused(404, "NOT_FOUND", "no service at $path")
        val key = routes.getValue(route)
        val rest = path.removePrefix(route).trim('/').split('/').filter { it.isNotEmpty() }
        when (key) {
            "auth" -> return if (method == "GET") loginPage(query) else exchangeCode(body)
            "login" -> return login(body)
        }
        val account = accounts.map { it.asJsonObject }
            .firstOrNull { it.str("token") == exchange.requestHeaders.getFirst("x-sess") }
            ?: throw Refused(401, "INVALID_SESSION", "Sessão inválida.")
        return when (key) {
            "login_v3" -> ok(signedIn(account))
            "user_info" -> ok(userInfo(account))
            "folders" -> ok(JsonObject().apply { add("folders", folderList(account)) })
            "folder_create" -> createFolder(account, body.str("folderName"))
            "folder_rename" -> renameFolder(account, body.str("folderName"), body.str("newFolderName"))
            "folder_delete" -> deleteFolder(account, body.str("folderName"))
            "folder_detail" -> folderDetail(account, body.str("folderName"))
            "empty_folder" -> emptyFolder(account, body.str("folderName"))
            "mail_list" -> listV1(account, body)
            "mail_list_v2" -> listV2(account, body)
            "mail_search" -> search(account, body)
            "mail_detail" -> detail(account, body.str("folderName"), body.int("uid"))
            "mail_action" -> action(account, body)
            "mail_move" -> move(account, body.str("folderFrom"), body.str("folderTo"), body.ints("uids"))
            "mail_delete" -> delete(account, body.str("folderName"), body.ints("uids"))
            "send_mail" -> send(account, body)
            "save_draft" -> saveDraft(account, body, rest.firstOrNull()?.toInt())
            "mail_signature" -> ok().also { account.addProperty("signature", body.str("signature")) }
            "mail_sender_name" -> if (body.str("name").isBlank()) refuse("INVALID_SENDER", "Informe um nome.")
                else ok().also { account.addProperty("name", body.str("name")) }
            "mail_unseen" -> ok(JsonObject().apply {
                addProperty("unseen", mails(account, body.str("folderName")).count { !it.bool("read") })
            })
            "mail_attachment" -> attachment(account, query)
            "contact_sync", "contact_update", "contact_delete" -> contacts(account, key, body)
            "token_subscribe" -> ok().also { account.list("pushTokens").add(body.str("token")) }
            "token_unsubscribe" -> ok().also { account.list("pushTokens").remove(JsonPrimitive(body.str("token"))) }
            "calendar_config" -> calendarConfig(account, method, body)
            "calendar_user_ifo" -> ok(JsonObject().apply {
                addProperty("email", account.str("email")); addProperty("name", account.str("name"))
                add("calendars", JsonArray().apply { add(calendar(account).getAsJsonObject("config").str("calendar")) })
            })
            "calendar_events" -> calendarEvents(account, method, rest, body)
            "drive_list" -> driveList(account, query["folderId"]?.toInt() ?: -1, query["page"]?.toInt() ?: 0)
            "drive_analyse_file" -> ok(statusOf(driveFileOf(account, query.getValue("objectId").toLong())))
            "drive_threat_accept" -> acceptThreat(account, query.getValue("objectId").toLong())
            else -> throw Refused(404, "NOT_FOUND", "no service $key")
        }
    }

    // Sign-in: the login page checks the address and password and redirects with a one-time code,
    // which [auth] exchanges for the session; [login] takes the password directly.

    private fun loginPage(query: Map<String, String>): Answer {
        val email = query["email"] ?: return Answer(
            200, bytes = """<html><body><form method="get"><input name="email"/><input name="password" type="password"/>
                |<input name="redirect_uri" type="hidden" value="${query["redirect_uri"].orEmpty()}"/>
                |<button type="submit">Entrar</button></form></body></html>""".trimMargin().toByteArray(),
            type = "text/html; charset=utf-8"
        )
        val account = checkPassword(email, query["password"].orEmpty())
        val code = UUID.randomUUID().toString()
        codes[code] = account.str("email")
        return Answer(302, location = (query["redirect_uri"] ?: "appmail://oauth") + "?code=$code")
    }

    private fun exchangeCode(body: JsonObject): Answer {
        val email = codes.remove(body.str("code")) ?: refuse("NOT_AUTHORIZED", "Código inválido.")
        return ok(signedIn(accountOf(email)!!))
    }

    private fun login(body: JsonObject) = ok(signedIn(checkPassword(body.str("email"), body.str("password"))))

    private fun checkPassword(email: String, password: String): JsonObject {
        val account = accountOf(email)
        if (account == null || account.str("password") != password) {
            throw Refused(400, "NOT_AUTHORIZED", "E-mail ou senha incorretos.")
        }
        return account
    }

    private fun accountOf(email: String) =
        accounts.map { it.asJsonObject }.firstOrNull { it.str("email").equals(email.trim(), ignoreCase = true) }

    private fun signedIn(account: JsonObject) = JsonObject().apply {
        addProperty("email", account.str("email")); addProperty("name", account.str("name"))
        addProperty("token", account.str("token"))
    }

    private fun userInfo(account: JsonObject) = JsonObject().apply {
        add("mainAccount", JsonObject().apply {
            addProperty("email", account.str("email")); addProperty("displayName", account.str("name"))
            addProperty("internalEmail", account.str("internalEmail"))
        })
        addProperty("quotaUsed", account.list("mails").sumOf { sizeOf(it.asJsonObject) })
        addProperty("quotaTotal", account.get("quotaTotal").asLong)
        account.get("alert")?.let { add("alert", it) }
    }

    private fun sizeOf(mail: JsonObject): Long = mail.str("body").length.toLong() +
        mail.list("attachments").sumOf { it.asJsonObject.str("content").length.toLong() }

    // Folders: full names joined by '/'; the system folders can't be created, renamed or deleted.

    private fun folders(account: JsonObject) = account.list("folders").map { it.asJsonObject }

    private fun folderOf(account: JsonObject, name: String) = folders(account).firstOrNull { it.str("folderName") == name }

    private fun existingFolder(account: JsonObject, name: String, code: String = "FOLDER_NOT_EXISTS") =
        folderOf(account, name) ?: refuse(code, "A pasta $name não existe.")

    private fun folderList(account: JsonObject) = JsonArray().apply {
        folders(account).forEach { folder ->
            val name = folder.str("folderName")
            add(folder.deepCopy().apply {
                addProperty("hasSubfolders", folders(account).any { it.str("folderName").startsWith("$name/") })
                addProperty("unread", mails(account, name).count { !it.bool("read") })
            })
        }
    }

    private fun checkNewName(account: JsonObject, name: String) {
        val last = name.substringAfterLast('/')
        when {
            SYSTEM_FOLDERS.any { it.equals(last, ignoreCase = true) } -> refuse("SYSTEM_FOLDER")
            folderOf(account, name) != null -> refuse("FOLDER_EXISTS", "A pasta $name já existe.")
            last.length > 15 -> refuse("INVALID_LENGTH")
            !last.matches(Regex("[\\p{L}\\p{N} ]+")) -> refuse("INVALID_NAME")
            name.contains('/') && folderOf(account, name.substringBeforeLast('/')) == null -> refuse("FOLDER_NOT_EXISTS")
        }
    }

    private fun checkUserFolder(account: JsonObject, name: String): JsonObject {
        val folder = existingFolder(account, name)
        if (folder.int("folderType") != USER_TYPE) refuse("SYSTEM_FOLDER")
        return folder
    }

    private fun createFolder(account: JsonObject, name: String): Answer {
        checkNewName(account, name)
        account.list("folders").add(JsonObject().apply { addProperty("folderName", name); addProperty("folderType", USER_TYPE) })
        return ok()
    }

    private fun renameFolder(account: JsonObject, name: String, newName: String): Answer {
        checkUserFolder(account, name)
        checkNewName(account, newName)
        fun renamed(it: String) = if (it == name || it.startsWith("$name/")) newName + it.removePrefix(name) else it
        folders(account).forEach { it.addProperty("folderName", renamed(it.str("folderName"))) }
        account.list("mails").forEach { it.asJsonObject.addProperty("folder", renamed(it.asJsonObject.str("folder"))) }
        return ok()
    }

    private fun deleteFolder(account: JsonObject, name: String): Answer {
        checkUserFolder(account, name)
        fun inside(it: String) = it == name || it.startsWith("$name/")
        account.list("folders").removeAll { inside(it.asJsonObject.str("folderName")) }
        account.list("mails").removeAll { inside(it.asJsonObject.str("folder")) }
        return ok()
    }

    private fun folderDetail(account: JsonObject, name: String): Answer {
        val folder = existingFolder(account, name, "FOLDER_DOES_NOT_EXIST")
        return ok(JsonObject().apply {
            add("folder", folder); addProperty("total", mails(account, name).size)
            addProperty("unread", mails(account, name).count { !it.bool("read") })
        })
    }

    private fun emptyFolder(account: JsonObject, name: String): Answer {
        existingFolder(account, name, "FOLDER_DOES_NOT_EXIST")
        account.list("mails").removeAll { it.asJsonObject.str("folder") == name }
        return ok()
    }

    // Mails: each has its folder and a uid unique in the account; lists are newest first.

    private fun mails(account: JsonObject, folder: String) = account.list("mails").map { it.asJsonObject }
        .filter { it.str("folder") == folder }.sortedByDescending { it.int("uid") }

    private fun listedMails(account: JsonObject, folder: String): List<JsonObject> {
        existingFolder(account, folder, "FOLDER_DOES_NOT_EXIST")
        return mails(account, folder)
    }

    private fun preview(mail: JsonObject) = JsonObject().apply {
        PREVIEW_FIELDS.forEach { field -> mail.get(field)?.let { add(field, it) } }
        addProperty("hasAttachment", mail.list("attachments").size() > 0)
        addProperty("snippet", Html.fromHtml(mail.str("body").replace(Regex("<[^>]*>"), " "), Html.FROM_HTML_MODE_LEGACY).toString()
            .replace(Regex("\\s+"), " ").trim().take(100))
    }

    private fun listV1(account: JsonObject, body: JsonObject): Answer {
        val fromUid = body.get("fromUid")?.takeUnless { it.isJsonNull }?.asInt
        val all = listedMails(account, body.str("folderName")).filter { fromUid == null || it.int("uid") < fromUid }
        return ok(JsonObject().apply {
            add("mails", JsonArray().apply { all.take(V1_PAGE).forEach { add(preview(it)) } })
            addProperty("hasNext", all.size > V1_PAGE)
        })
    }

    private fun page(mails: List<JsonObject>, page: Int, pageSize: Int) =
        JsonArray().apply { mails.drop((page - 1).coerceAtLeast(0) * pageSize).take(pageSize).forEach { add(preview(it)) } }

    private fun listV2(account: JsonObject, body: JsonObject): Answer {
        val all = listedMails(account, body.str("folderName"))
        return ok(JsonObject().apply {
            add("mails", page(all, body.int("page"), body.int("pageSize"))); addProperty("fullSize", all.size)
        })
    }

    private fun search(account: JsonObject, body: JsonObject): Answer {
        fun text(name: String) = body.get(name)?.takeUnless { it.isJsonNull }?.asString?.lowercase()?.takeIf { it.isNotBlank() }
        fun flag(name: String) = body.get(name)?.takeUnless { it.isJsonNull }?.asBoolean == true
        fun persons(mail: JsonObject, field: String) = mail.list(field).joinToString(" ") { it.asJsonObject.let { p -> p.str("email") + " " + p.str("name") } }
        fun sender(mail: JsonObject) = mail.getAsJsonObject("sender").let { it.str("email") + " " + it.str("name") }
        val query = text("query"); val from = text("from"); val to = text("to"); val subject = text("subject")
        val since = text("since"); val until = text("until")
        val found = listedMails(account, body.str("folderName")).filter { mail ->
            (query == null || listOf(mail.str("subject"), mail.str("body"), sender(mail)).any { it.lowercase().contains(query) }) &&
                (from == null || sender(mail).lowercase().contains(from)) &&
                (to == null || persons(mail, "to").lowercase().contains(to)) &&
                (subject == null || mail.str("subject").lowercase().contains(subject)) &&
                (since == null || mail.str("date") >= since) && (until == null || mail.str("date") <= until) &&
                (!flag("hasAttachment") || mail.list("attachments").size() > 0) &&
                (!flag("unread") || !mail.bool("read")) && (!flag("starred") || mail.bool("starred"))
        }
        return ok(JsonObject().apply {
            add("mailsPreview", page(found, body.int("page"), body.int("pageSize"))); addProperty("fullSize", found.size)
        })
    }

    private fun mailOf(account: JsonObject, folder: String, uid: Int) =
        mails(account, folder).firstOrNull { it.int("uid") == uid } ?: refuse("MESSAGE_NOT_FOUND", "A mensagem não existe.")

    private fun detail(account: JsonObject, folder: String, uid: Int): Answer {
        val mail = mailOf(account, folder, uid)
        mail.addProperty("read", true)
        val full = preview(mail).apply {
            listOf("body", "mimeType", "cc", "bcc").forEach { field -> mail.get(field)?.let { add(field, it) } }
            add("attachments", JsonArray().apply {
                mail.list("attachments").forEach { a -> add(a.asJsonObject.deepCopy().apply { remove("content"); remove("data") }) }
            })
        }
        return ok(JsonObject().apply { add("mail", full); add("calendar", mail.get("calendar")) })
    }

    private fun action(account: JsonObject, body: JsonObject): Answer {
        val folder = body.str("folderName")
        val targets = body.ints("uids").map { mailOf(account, folder, it) }
        when (body.str("action")) {
            "read" -> targets.forEach { it.addProperty("read", true) }
            "unread" -> targets.forEach { it.addProperty("read", false) }
            "starred" -> targets.forEach { it.addProperty("starred", true) }
            "unstarred" -> targets.forEach { it.addProperty("starred", false) }
            "spam" -> return move(account, folder, SPAM, body.ints("uids"))
            "not_spam" -> return move(account, folder, INBOX, body.ints("uids"))
            else -> refuse("INVALID_ACTION")
        }
        return ok()
    }

    private fun move(account: JsonObject, from: String, to: String, uids: List<Int>): Answer {
        existingFolder(account, to, "FOLDER_DOES_NOT_EXIST")
        uids.map { mailOf(account, from, it) }.forEach { it.addProperty("folder", to) }
        return ok()
    }

    private fun delete(account: JsonObject, folder: String, uids: List<Int>): Answer {
        val targets = uids.map { mailOf(account, folder, it) }
        if (folder == TRASH) account.list("mails").removeAll { it in targets } else targets.forEach { it.addProperty("folder", TRASH) }
        return ok()
    }

    private fun newMail(account: JsonObject, from: JsonObject, body: JsonObject, folder: String) = JsonObject().apply {
        addProperty("uid", account.list("mails").maxOfOrNull { it.asJsonObject.int("uid") }?.plus(1) ?: 1)
        addProperty("folder", folder)
        add("sender", JsonObject().apply { addProperty("email", from.str("email")); addProperty("name", from.str("name")) })
        listOf("to", "cc", "bcc").forEach { field ->
            add(field, JsonArray().apply { body.list(field).forEach { add(JsonObject().apply { addProperty("email", it.asString) }) } })
        }
        addProperty("subject", body.str("subject")); addProperty("body", body.str("body"))
        addProperty("mimeType", body.str("mimeType")); addProperty("date", SimpleDateFormat(DATE, Locale.ROOT).format(Date()))
        addProperty("read", folder != INBOX); addProperty("starred", false)
        // A sent file comes as base64 in "data"; the server keeps it so and serves its bytes.
        add("attachments", JsonArray().apply {
            body.list("attachments").forEach { a -> add(a.asJsonObject.deepCopy().apply { addProperty("size", Base64.getDecoder().decode(str("data")).size) }) }
        })
        account.list("mails").add(this)
    }

    /** The mail goes to Sent, and to the inbox of each recipient this server keeps. */
    private fun send(account: JsonObject, body: JsonObject): Answer {
        val sent = newMail(account, account, body, SENT)
        (body.list("to") + body.list("cc") + body.list("bcc")).mapNotNull { accountOf(it.asString) }.toSet()
            .forEach { newMail(it, account, body, INBOX) }
        return ok(JsonObject().apply { addProperty("uid", sent.int("uid")) })
    }

    /** A draft replaces the draft of the same uid, if given. */
    private fun saveDraft(account: JsonObject, body: JsonObject, replacedUid: Int?): Answer {
        if (replacedUid != null) account.list("mails").removeAll { it.asJsonObject.let { m -> m.str("folder") == DRAFTS && m.int("uid") == replacedUid } }
        return ok(JsonObject().apply { addProperty("uid", newMail(account, account, body, DRAFTS).int("uid")) })
    }

    private fun attachment(account: JsonObject, query: Map<String, String>): Answer {
        val mail = mailOf(account, query["folder"].orEmpty(), query["uid"]?.toInt() ?: 0)
        val file = mail.list("attachments").map { it.asJsonObject }.firstOrNull {
            (query["cid"] != null && it.str("cid") == query["cid"]) || (query["cid"] == null && it.str("filename") == query["filename"])
        } ?: throw Refused(404, "ATTACHMENT_NOT_FOUND", "O anexo não existe.")
        val bytes = file.get("data")?.let { Base64.getDecoder().decode(it.asString) } ?: file.str("content").toByteArray()
        return Answer(200, bytes = bytes, type = file.str("mediaType"))
    }

    // Contacts: sync adds the device's contacts the server lacks and answers with all of them.

    private fun contacts(account: JsonObject, key: String, body: JsonObject): Answer {
        val kept = account.list("contacts")
        val given = body.list("contacts").map { it.asJsonObject }
        fun indexOf(contact: JsonObject) = kept.indexOfFirst { it.asJsonObject.str("email").equals(contact.str("email"), ignoreCase = true) }
        when (key) {
            "contact_sync" -> given.filter { indexOf(it) < 0 }.forEach { kept.add(it) }
            "contact_update" -> given.forEach { contact -> indexOf(contact).let { if (it < 0) kept.add(contact) else kept.set(it, contact) } }
            else -> given.forEach { contact -> indexOf(contact).takeIf { it >= 0 }?.let { kept.remove(it) } }
        }
        val answered = if (key == "contact_sync") kept else JsonArray().apply { given.forEach { add(it) } }
        return ok(JsonObject().apply { add("contacts", answered) })
    }

    // Calendar: one calendar per account, events kept with their uids.

    private fun calendar(account: JsonObject) = account.getAsJsonObject("calendar")

    private fun calendarConfig(account: JsonObject, method: String, body: JsonObject): Answer {
        if (method == "POST") calendar(account).add("config", body)
        return ok(JsonObject().apply { add("config", calendar(account).get("config")) })
    }

    /**
     * A seeded event with a "day" (days from today) and "HH:mm" times gets its dates from today, so the
     * calendar opened today shows it; a day past this month's end is taken as many days back instead.
     */
    private fun dateSeeded(event: JsonObject) {
        val days = event.remove("day")?.asInt ?: return
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) day.add(Calendar.DAY_OF_YEAR, -2 * days)
        for (field in listOf("start", "end")) {
            val (hour, minute) = event.str(field).split(':').map { it.toInt() }
            day.apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            event.addProperty(field, day.timeInMillis)
        }
    }

    private fun calendarEvents(account: JsonObject, method: String, rest: List<String>, body: JsonObject): Answer {
        val events = calendar(account).list("events")
        fun indexOf(uid: String) = events.indexOfFirst { it.asJsonObject.str("uid") == uid }
            .takeIf { it >= 0 } ?: refuse("EVENT_NOT_FOUND", "O evento não existe.")
        return when {
            method == "GET" -> ok(JsonObject().apply { add("events", events) })
            rest.isEmpty() -> {
                val event = body.deepCopy().apply { addProperty("uid", UUID.randomUUID().toString()) }
                events.add(event)
                ok(JsonObject().apply { add("event", event) })
            }
            rest.size == 2 && rest[1] == "remove" -> ok().also { events.remove(indexOf(rest[0])) }
            else -> {
                val event = body.deepCopy().apply { addProperty("uid", rest[0]) }
                events.set(indexOf(rest[0]), event)
                ok(JsonObject().apply { add("event", event) })
            }
        }
    }

    // Drive: folders with parents (-1 is the root), files in folders, listed 20 a page (from 0); an
    // account without a drive has no storage.

    private fun drive(account: JsonObject): JsonObject =
        account.getAsJsonObject("drive") ?: refuse("NO_STORAGE", "A conta não tem espaço no Drive.")

    private fun driveList(account: JsonObject, folderId: Int, page: Int): Answer {
        val folders = drive(account).list("folders").map { it.asJsonObject }.filter { it.int("parentId") == folderId }
        val files = drive(account).list("files").map { it.asJsonObject }.filter { it.int("folderId") == folderId }
        val entries = folders + files
        val totalPages = ((entries.size + DRIVE_PAGE - 1) / DRIVE_PAGE).coerceAtLeast(1)
        val shown = entries.drop(page * DRIVE_PAGE).take(DRIVE_PAGE)
        return ok(JsonObject().apply {
            add("folders", JsonArray().apply {
                shown.filter { it in folders }.forEach { f -> add(JsonObject().apply { addProperty("id", f.int("id")); addProperty("name", f.str("name")) }) }
            })
            add("objects", JsonArray().apply {
                shown.filter { it in files }.forEach { f ->
                    add(f.deepCopy().apply { remove("content"); remove("folderId"); addProperty("uri", "$baseUrl/drive_files/" + f.str("id")) })
                }
            })
            add("pagination", JsonObject().apply { addProperty("page", page); addProperty("totalPages", totalPages) })
        })
    }

    private fun driveFileOf(account: JsonObject, id: Long) = drive(account).list("files").map { it.asJsonObject }
        .firstOrNull { it.get("id").asLong == id } ?: refuse("FILE_NOT_FOUND", "O arquivo não existe.")

    private fun statusOf(file: JsonObject) = JsonObject().apply { addProperty("status", file.str("status")) }

    private fun acceptThreat(account: JsonObject, id: Long): Answer {
        val file = driveFileOf(account, id)
        when (file.str("status")) {
            "THREAT" -> file.addProperty("status", "THREAT_ACCEPTED")
            "NOT_SUPPORTED" -> file.addProperty("status", "NOT_SUPPORTED_ACCEPTED")
        }
        return ok(statusOf(file))
    }

    /** A file's content, by the address the listing gave (no session: the address is the key). */
    private fun driveFile(id: Long): Answer {
        val file = accounts.map { it.asJsonObject }.filter { it.has("drive") }.flatMap { drive(it).list("files") }.map { it.asJsonObject }
            .firstOrNull { it.get("id").asLong == id } ?: throw Refused(404, "FILE_NOT_FOUND", "O arquivo não existe.")
        return Answer(200, bytes = file.str("content").toByteArray(), type = file.str("contentType"))
    }

    private fun JsonObject.str(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0

    private fun JsonObject.bool(name: String): Boolean = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

    private fun JsonObject.ints(name: String): List<Int> = list(name).map { it.asInt }

    private fun JsonObject.list(name: String): JsonArray =
        get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(name, it) }

    companion object {
        /** The seed, a file of the project (the start and the tests run in the project's folder). */
        const val SEED = "stubs/br/com/obnelia/appmail/server/seed.json"
        const val HUB_FILE = "wm-facelift-v3-menu.json"

        /** The service keys of the service interfaces, `[key]` in their paths. */
        val KEYS = listOf(
            "auth", "login", "login_v3", "user_info", "folders", "folder_create", "folder_rename", "folder_delete",
            "folder_detail", "empty_folder", "mail_list", "mail_list_v2", "mail_search", "mail_detail", "mail_action",
            "mail_move", "mail_delete", "send_mail", "save_draft", "mail_signature", "mail_sender_name", "mail_unseen",
            "mail_attachment", "contact_sync", "contact_update", "contact_delete", "token_subscribe",
            "token_unsubscribe", "calendar_config", "calendar_user_ifo", "calendar_events", "drive_list",
            "drive_analyse_file", "drive_threat_accept"
        )

        private const val USER_TYPE = 0
        private const val INBOX = "INBOX"
        private const val SENT = "Sent"
        private const val DRAFTS = "Drafts"
        private const val TRASH = "Trash"
        private const val SPAM = "Spam"
        private val SYSTEM_FOLDERS = listOf(INBOX, SENT, DRAFTS, TRASH, SPAM, "Outbox")
        private const val DATE = "yyyy-MM-dd HH:mm:ss"
        private const val V1_PAGE = 50
        private const val DRIVE_PAGE = 20
        private val PREVIEW_FIELDS = listOf("uid", "sender", "to", "subject", "date", "read", "starred", "answered", "forwarded", "hasCalendar", "hasPriority")

        /** Starts a server on 127.0.0.1 (port 0: any free one) with a fresh state from the seed. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seed: File = File(SEED)): MailServer =
            MailServer(JsonParser.parseString(seed.readText()).asJsonObject, port)
    }
}
