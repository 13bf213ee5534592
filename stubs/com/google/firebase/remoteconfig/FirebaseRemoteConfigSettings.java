package com.google.firebase.remoteconfig;

/**
 * Stand-in for FirebaseRemoteConfigSettings of Firebase Remote Config (see {@link FirebaseRemoteConfig}). The settings
 * only rule fetches from Firebase, which the stand-in does not make, so it keeps none.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
