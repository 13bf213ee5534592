/*
 * Status constants for a file, read and written by Gson through the string in each annotation,
 * which here equals the constant name.
 */
package br.com.obnelia.app.mail.drive.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

public enum FileStatus {
    @SerializedName("PENDING")
    PENDING,

    @SerializedName("CLEAN")
    CLEAN,

    @SerializedName("NOT_SUPPORTED")
    NOT_SUPPORTED,

    @SerializedName("THREAT")
    THREAT,

    @SerializedName("NOT_SUPPORTED_ACCEPTED")
    NOT_SUPPORTED_ACCEPTED,

    @SerializedName("THREAT_ACCEPTED")
    THREAT_ACCEPTED;

    // Kotlin-style entries list over all constants
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the same list built at class load, in declaration order.
     */
    public static EnumEntries<FileStatus> getEntries() {
        return $ENTRIES;
    }
}
