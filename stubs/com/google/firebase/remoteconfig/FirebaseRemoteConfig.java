package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no package registry serves. It keeps
 * the defaults the app sets (app.mail.support.RemoteConfigLoader sets those of the asset config/firebase-config.json)
 * and answers from them. There is no remote side and no network: a fetch completes with nothing new, so activate()
 * has nothing to activate.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = Collections.synchronizedMap(new HashMap<>());

    /**
     * Needs no initialized FirebaseApp here; the real call throws IllegalStateException when there
     * is none.
     */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The settings only rule fetches, which find nothing here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true);
    }

    /** Replaces the defaults; each value is kept as its text. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this.defaults) {
            this.defaults.clear();
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new Task<>(true);
    }

    public Task<Void> fetch() {
        return new Task<>(true);
    }

    /** No fetched values are ever waiting, so nothing changes. */
    public Task<Boolean> activate() {
        return new Task<>(true);
    }

    /** The keys that start with the prefix. */
    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        synchronized (defaults) {
            for (String key : defaults.keySet()) {
                if (key.startsWith(prefix)) keys.add(key);
            }
        }
        return keys;
    }

    /** The value of the key; a missing key gives the static value ("", 0, false). */
    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(defaults.get(key));
    }

    public String getString(String key) {
        return getValue(key).asString();
    }
}
