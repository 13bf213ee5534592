/*
 * Reads a drive folder's contents with Retrofit inside a Single that runs on an I/O thread and
 * delivers on the main looper. Each call builds a service whose client adds an interceptor for the
 * current account's address. A server error with code NO_STORAGE becomes NoStorageException, and
 * any other error becomes a plain IOException. On success, the answer's result is parsed into
 * ChildrenData.
 */
package repository

import android.os.Handler
import android.os.Looper
import app.mail.account.AccountSession
import app.mail.support.fetchRemoteConfigValue
import br.com.obnelia.app.mail.drive.data.ChildrenData
import br.com.obnelia.appmail.requests.retrofit.adapter.ResponseErrorAdapter
import br.com.obnelia.appmail.requests.retrofit.callback.SimpleJsonCallbackListener
import br.com.obnelia.appmail.requests.retrofit.helper.UOEnvironmentHelper
import br.com.obnelia.appmail.requests.retrofit.http.HttpClient
import br.com.obnelia.appmail.requests.retrofit.http.ServiceInterceptor
import br.com.obnelia.appmail.requests.retrofit.service.drive.DriveService
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/** The answer for an account that has no drive storage. */
class NoStorageException : IOException("NO_STORAGE")

/** The signed-in account's drive on the server. */
class DriveRepository {

    private val gson = Gson()

    /**
     * Posts each task to the main looper, so subscribers get results on the UI thread.
     */
    private val mainThread = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

    /**
     * Trimming every trailing slash and adding one leaves exactly one, as Retrofit requires of a
     * base URL. A base ending in two slashes ends in one.
     */
    private fun service(email: String): DriveService = Retrofit.Builder()
        .baseUrl(UOEnvironmentHelper.getBaseUrl().trimEnd('/') + "/")
        .client(HttpClient.client.newBuilder().addInterceptor(ServiceInterceptor(email)).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(DriveService::class.java)

    /** One page (from 0) of the folder's subfolders and files, read on an I/O thread and handed over on the main one. */
    fun getChildren(folderId: Int?, page: Int): Single<ChildrenData> = Single.fromCallable {
        // The address is read when the Single runs, not when it is built, so an account switch
        // made before subscribing is honoured.
        val email = AccountSession.currentEmail()
        val response = service(email).list(folderId, page, email).execute()
        val answer = if (response.isSuccessful) SimpleJsonCallbackListener.parse(response.body()) else null
        // On an HTTP failure the error comes from the response itself. On success it comes from
        // the parsed body, and it is null when the body carries none.
        val error = if (response.isSuccessful) answer?.error else ResponseErrorAdapter<JsonObject>().adapt(response)
        if (error?.code == NO_STORAGE) throw NoStorageException()
        if (error != null) throw IOException(error.toString())
        gson.fromJson(answer?.result, ChildrenData::class.java)
    }.subscribeOn(Schedulers.io()).observeOn(mainThread)

    /** The address where the user gets drive storage. */
    fun getStorageUrl(): String = fetchRemoteConfigValue("drive_storage_url", "")

    private companion object {
        const val NO_STORAGE = "NO_STORAGE"
    }
}
