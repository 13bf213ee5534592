/*
 * Checks how the reader shows and handles attachments against the reading test server. Rows list
 * names with sizes, and a tap opens the preview, whose download button queues a DownloadManager
 * request. The test serves that request itself: it fetches the URL with the request's headers,
 * writes the file to the request's destination, marks it successful and broadcasts completion.
 * After that, the row gains a check mark, the file sits in public Downloads, the drawer's list
 * shows it and the preview opens it through the provider. Invoice and invite attachments add
 * calendar actions.
 */
package br.com.obnelia.appmail.reading

import android.Manifest
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.AttachmentActivity
import br.com.obnelia.appmail.AttachmentPreviewActivity
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.ReadActivity
import br.com.obnelia.appmail.model.Folder
import common.PermissionType
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class AttachmentTest : ReadingServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun workers() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Robolectric's DownloadManager numbers its requests from 0, the system's from 1 (0 is "not started").
        app.getSystemService(DownloadManager::class.java).enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/")))
    }

    /**
     * Finds the attachment list of the page for this uid and waits until it holds exactly count
     * rows, since they fill in after the page appears.
     */
    private fun rows(reader: ReadActivity, uid: Int, count: Int): ViewGroup {
        val list = page(reader, uid).requireView().findViewById<ViewGroup>(R.id.attachments)
        return await { list.takeIf { it.childCount == count } }
    }

    private fun text(view: View) = (view as TextView).text.toString()

    /** The row's tap opens the preview, whose download the test serves as DownloadManager would. */
    private fun download(reader: ReadActivity, row: View): AttachmentPreviewActivity {
        row.performClick()
        val intent = shadowOf(reader).nextStartedActivity
        val preview = Robolectric.buildActivity(AttachmentPreviewActivity::class.java, intent).setup().get()
        preview.findViewById<View>(R.id.attachment_download).performClick()
        // The download row keyed by the intent's attachment id holds the DownloadManager request
        // id, which selects the shadowed request.
        val id = AppMail.database.attachmentDownloadDao()[intent.getStringExtra("attachment_id")!!]!!.requestId!!
        val request = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id))
        // The request's headers are copied onto the OkHttp call, so the server receives them on
        // the fetch.
        val call = Request.Builder().url(request.uri.toString())
            .apply { request.requestHeaders.forEach { addHeader(it.first, it.second) } }.build()
        // Parent folders are created first, and the bytes go to exactly the path the request
        // names.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }
            .writeBytes(OkHttpClient().newCall(call).execute().body!!.bytes())
        // The status is set before ACTION_DOWNLOAD_COMPLETE is sent, so anything that looks the
        // request up on that broadcast finds it finished.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        return preview
    }

    @Test
    fun aMailWithTwoAttachmentsListsThemWithNamesAndSizes() {
        val rows = rows(openReader(1), 1, 2)
        // Each row reads the name and then the size in bytes in parentheses: 21 and 8 for the two
        // files on the server.
        assertEquals(listOf("pauta.txt (21 B)", "sala.png (8 B)"), (0..1).map { text(rows.getChildAt(it)) })
    }

    @Test
    fun aDownloadedAttachmentIsInDownloadsAndItsRowSaysSo() {
        val reader = openReader(1)
        download(reader, rows(reader, 1, 2).getChildAt(0))
        // A finished download shows as a trailing check mark on the same row.
        await { text(rows(reader, 1, 2).getChildAt(0)).takeIf { it.endsWith("\u2713") } }
        // Download rows are keyed by folder, uid and file name joined by underscores, here INBOX,
        // 1 and pauta.txt.
        val file = File(AppMail.database.attachmentDownloadDao()["INBOX_1_pauta.txt"]!!.path)
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pauta.txt"), file)
        assertEquals("1. metas\n2. prazos\n3.", file.readText())
    }

    @Test
    fun theDrawersDownloadedAttachmentsListTheDownloadAndOpenItsPreview() {
        val reader = openReader(1)
        download(reader, rows(reader, 1, 2).getChildAt(1))
        // The path stays empty until completion is handled, as in rows added with an empty path,
        // so a non-empty path means the download finished.
        await { AppMail.database.attachmentDownloadDao()["INBOX_1_sala.png"]!!.path.takeIf { it.isNotEmpty() } }
        Robolectric.buildActivity(BoxActivity::class.java).setup().get().findViewById<View>(R.id.drawer_attachments).performClick()
        val list = Robolectric.buildActivity(AttachmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Row 0 is the only download recorded in this test.
        val row = list.findViewById<RecyclerView>(R.id.recycler).getChildAt(0)
        assertEquals("sala.png", text(row.findViewById(android.R.id.text1)))
        row.performClick()
        // The tap passes on the same attachment id the reader used, so the preview opens on that
        // download.
        assertEquals("INBOX_1_sala.png", shadowOf(list).nextStartedActivity.getStringExtra("attachment_id"))
    }

    @Test
    fun aDownloadedAttachmentOpensInItsViewer() {
        // The provider's external root is where Robolectric keeps the public Downloads folder, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val viewer = ComponentName("viewer.app", "viewer.app.View")
        // An installed viewer for PNG content URIs gives ACTION_VIEW an activity to resolve to.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(viewer)
            addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "image/png").apply { addDataScheme("content"); addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val reader = openReader(1)
        val preview = download(reader, rows(reader, 1, 2).getChildAt(1))
        val open = preview.findViewById<View>(R.id.attachment_open)
        // The open button becomes visible once the download is in place, so the test waits for it
        // before tapping.
        await { open.takeIf { it.visibility == View.VISIBLE } }.performClick()
        val view = shadowOf(preview).nextStartedActivity
        // The file is shared through the app's FileProvider authority as a content URI, not as a
        // file path.
        assertEquals("br.com.obnelia.appmail.provider", view.data!!.authority)
        assertEquals("png-data", app.contentResolver.openInputStream(view.data!!)!!.reader().readText())
    }

    @Test
    fun anInvoiceAttachmentOffersTheCalendarEvent() {
        val reader = openReader(2)
        // The invoice's single row gains a calendar action at the end of its text; tapping it
        // first asks for calendar access.
        val row = await { rows(reader, 2, 1).getChildAt(0).takeIf { text(it).endsWith("agendar pagamento") } }
        row.performClick()
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(reader).lastRequestedPermission.requestedPermissions.first())
    }

    @Test
    fun answeringAnInviteQueuesTheReply() {
        val reader = openReader(6)
        page(reader, 6)
        // The accept button is taken only once the attachment bar is visible.
        val accept = await { reader.findViewById<View>(R.id.invite_accept_button).takeIf { reader.findViewById<View>(R.id.attachmentBar).visibility == View.VISIBLE } }
        accept.performClick()
        val sent = Folder("Sent", Folder.FolderType.SENT.value, false, 0)
        // The reply is sent as a mail whose subject marks the invite as accepted, and it lands in
        // Sent.
        await { previews(sent).firstOrNull { it.subject == "Aceito: Planejamento" } }
        // the calendar permission granted afterwards adds the event, and queues no second reply
        val calendar = PermissionType.READ_WRITE_CALENDAR
        shadowOf(app).grantPermissions(*calendar.permissions)
        // 0 is PackageManager.PERMISSION_GRANTED for both permissions; the page receives the
        // result as if the system dialog had answered.
        page(reader, 6).onRequestPermissionsResult(calendar.requestCode, calendar.permissions, intArrayOf(0, 0))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, previews(sent).count { it.subject == "Aceito: Planejamento" })
    }
}
