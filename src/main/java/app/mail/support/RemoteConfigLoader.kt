package app.mail.support

import android.content.res.AssetManager
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import json.JsonUtils
import app.logging.AppLogger
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class RemoteConfigLoader(assetsManager: AssetManager) {

    private val remoteConfigLazy: Lazy<FirebaseRemoteConfig> = lazy { createRemoteConfig() }
    private val fetchIntervalSeconds: Long = TimeUnit.HOURS.toSeconds(4)

    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(this@RemoteConfigLoader.fetchIntervalSeconds)
            .build()
        // Settings are applied before defaults and the fetch below. The 4-hour minimum is 14400
        // seconds; fetches inside that window are answered from the cached result.
        getRemoteConfig().setConfigSettingsAsync(configSettings)
        // Bundled defaults are used until a fetch succeeds
        val firebaseDefaults = JsonUtils.toMap(JSONObject(readConfigAsset(assetsManager)))
        getRemoteConfig().setDefaultsAsync(firebaseDefaults)
        addFetchListener()
    }

    private fun onFetchComplete(task: Task<*>) {
        if (task.isSuccessful) {
            // Fetched values stay invisible until activated. Before that, reads return defaults or
            // earlier activated values. getInstance here is the same object the lazy holder
            // returns.
            FirebaseRemoteConfig.getInstance().activate()
            AppLogger.debug("ConfigFirebaseManager", "Fetch Succeeded")
        } else {
            AppLogger.debug("ConfigFirebaseManager", "Fetch Failed")
        }
    }

    private fun addFetchListener() {
        // One fetch is started per loader construction, always after defaults are requested.
        getRemoteConfig().fetch().addOnCompleteListener { onFetchComplete(it) }
    }

    private fun getRemoteConfig(): FirebaseRemoteConfig = remoteConfigLazy.value

    /**
     * An unreadable asset yields an empty string, not an exception.
     */
    private fun readConfigAsset(assetsManager: AssetManager): String = try {
        assetsManager.open("config/firebase-config.json").bufferedReader(Charset.defaultCharset()).use { it.readText() }
    } catch (e: IOException) {
        e.printStackTrace()
        ""
    }

    companion object {
        private fun createRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    }
}
