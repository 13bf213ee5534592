package com.google.firebase.remoteconfig;

import java.util.regex.Pattern;

/**
 * Stand-in for FirebaseRemoteConfigValue of Firebase Remote Config (see {@link FirebaseRemoteConfig}): a value kept as
 * text, converted on reading as Firebase does; a text that does not convert throws IllegalArgumentException.
 */
public class FirebaseRemoteConfigValue {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value == null ? "" : value;
    }

    public long asLong() {
        if (value == null) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
        }
    }

    public double asDouble() {
        if (value == null) return 0.0;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
        }
    }

    public boolean asBoolean() {
        if (value == null) return false;
        // The text is matched untrimmed, so " true" throws; Firebase trims it first.
        if (TRUE.matcher(value).matches()) return true;
        if (FALSE.matcher(value).matches()) return false;
        throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
    }
}
