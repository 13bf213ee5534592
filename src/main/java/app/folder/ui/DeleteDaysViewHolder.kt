/*
 * Binds the header row of a trash or spam folder list, showing how many days messages stay before
 * deletion and letting a tap ask the list's callbacks to empty the folder. The day counts come
 * from remote config through two fetch functions, each run at most once per holder by a lazy
 * property on the holder's first bind that needs it. When the item reports an empty mail list the
 * title is hidden and the header gets no bottom padding. Otherwise a tap is forwarded to
 * onEmptyFolderRequested, unless selection mode is on. The callbacks are held through a
 * WeakReference, so once the listener is collected a tap does nothing.
 */
package app.folder.ui

import android.view.View
import app.mail.folderlist.BoxCallbacks
import app.mail.folderlist.FolderListState
import app.ui.binding.TitleRowBinding
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import app.logging.AppLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DeleteDaysViewHolder(
    private val binding: TitleRowBinding
) : BaseItemHolder(binding.root) {

    override fun bind(data: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
        // Footer positions are skipped entirely: no text, padding or listener is set for them.
        if(folderListState.isFooter(position)) return
        // Any folder type other than TRASH gets the spam count; for example, a trash folder with
        // no remote value shows 10, while every other folder shows 30.
        val deleteDays = if(folder.folderType == Folder.FolderType.TRASH.value)
            trashDays
        else
            spamDays
        // Captured by the click lambda below, so the tap reads the listener as it is at tap time,
        // not at bind time.
        val boxCallbacksHolder = folderListState.listenerRef
        binding.subtitleText.text = binding.subtitleText.context.getString(R.string.folder_delete_days, deleteDays)
        binding.titleText.text = binding.titleText.context.getString(R.string.folder_header_title, folder.displayName())
        // A null item falls to the else branch and shows the full header with its title.
        if(data != null && data.isMailListEmpty) {
            binding.titleText.visibility = View.GONE
            // Padding values are raw pixels; only the bottom differs, 0 here against 8 in the full
            // header.
            binding.layoutHeader.setPadding(0, 8, 18, 0)
            // The listener is set on every bind because a recycled view still carries the listener
            // from its previous row.
            binding.layoutHeader.setOnClickListener { onEmptyClick(it) }
        }
        else {
            binding.titleText.visibility = View.VISIBLE
            binding.layoutHeader.setPadding(0, 8, 18, 8)
            binding.layoutHeader.setOnClickListener {
                onFolderClick(folderListState, boxCallbacksHolder, folder, it)
            }
        }
    }

    companion object {
        private fun onEmptyClick(v: View) {

        }

        private fun onFolderClick(folderListState: FolderListState, boxCallbacksHolder: WeakReference<BoxCallbacks?>, folder: Folder, v: View) {
            // Taps during selection mode are ignored, so emptying cannot start while items are
            // being selected.
            if(folderListState.isSelectionMode) return
            // get() returns null once the listener has been collected, making the tap a no-op.
            boxCallbacksHolder.get()?.onEmptyFolderRequested(folder)
        }

        // Reads the days from the remote config entry; the default count stays when it is missing or not a number.
        private fun fetchSpamDaysConfig(): Int {
            AppMail.instance
            // Default of 30 days.
            var days: Number = 30
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // getKeysByPrefix returns every key starting with the prefix, and contains then checks
            // for the exact key; when it is absent, the default of 30 is returned.
            if (remoteConfig.getKeysByPrefix("constants_days_delete_spam").contains("constants_days_delete_spam")) {
                val configValue = remoteConfig.getValue("constants_days_delete_spam")
                // With type set to Int::class, the when below takes the Int, Long branch, the only
                // branch that assigns days.
                val type: KClass<*> = Int::class
                when (type) {
                    Boolean::class -> try {
                        configValue.asBoolean()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> boolean", e)
                    }
                    String::class -> configValue.asString()
                    Int::class, Long::class -> try {
                        // A value such as "45" gives 45; a value asLong cannot parse throws
                        // IllegalArgumentException, which is logged while days keeps 30.
                        days = configValue.asLong()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> long", e)
                    }
                    Float::class, Double::class -> try {
                        configValue.asDouble()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> double", e)
                    }
                    JSONObject::class -> {
                        val json = configValue.asString()
                        try {
                            JSONObject(json)
                        } catch (e: JSONException) {
                            AppLogger.e("GET_CONFIG", "don't convert string -> json", e)
                        }
                    }
                    JSONArray::class -> {
                        val json = configValue.asString()
                        try {
                            JSONArray(json)
                        } catch (e: JSONException) {
                            AppLogger.e("GET_CONFIG", "don't convert string -> json array", e)
                        }
                    }
                }
            }
            // A Long outside Int range wraps around in toInt rather than being clamped.
            return days.toInt()
        }

        // Reads the days from the remote config entry; the default count stays when it is missing or not a number.
        private fun fetchTrashDaysConfig(): Int {
            AppMail.instance
            // Default of 10 days.
            var days: Number = 10
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // Same lookup as the spam fetch, with the trash key and a default of 10.
            if (remoteConfig.getKeysByPrefix("constants_days_delete_trash").contains("constants_days_delete_trash")) {
                val configValue = remoteConfig.getValue("constants_days_delete_trash")
                val type: KClass<*> = Int::class
                when (type) {
                    Boolean::class -> try {
                        configValue.asBoolean()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> boolean", e)
                    }
                    String::class -> configValue.asString()
                    Int::class, Long::class -> try {
                        // A parse failure logs and keeps 10.
                        days = configValue.asLong()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> long", e)
                    }
                    Float::class, Double::class -> try {
                        configValue.asDouble()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.e("GET_CONFIG", "don't convert value -> double", e)
                    }
                    JSONObject::class -> {
                        val json = configValue.asString()
                        try {
                            JSONObject(json)
                        } catch (e: JSONException) {
                            AppLogger.e("GET_CONFIG", "don't convert string -> json", e)
                        }
                    }
                    JSONArray::class -> {
                        val json = configValue.asString()
                        try {
                            JSONArray(json)
                        } catch (e: JSONException) {
                            AppLogger.e("GET_CONFIG", "don't convert string -> json array", e)
                        }
                    }
                }
            }
            return days.toInt()
        }

    }

    /**
     * Lazy per holder instance: each new holder reads remote config once on first use and does not
     * see values activated after that.
     */
    private val spamDays by lazy { fetchSpamDaysConfig() }

    private val trashDays by lazy { fetchTrashDaysConfig() }

}
