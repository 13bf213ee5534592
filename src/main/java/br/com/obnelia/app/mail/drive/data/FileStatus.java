package br.com.obnelia.app.mail.drive.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import annotation.StatusValue;

public enum FileStatus {
    @StatusValue("PENDING")
    PENDING,

    @StatusValue("CLEAN")
    CLEAN,

    @StatusValue("NOT_SUPPORTED")
    NOT_SUPPORTED,

    @StatusValue("THREAT")
    THREAT,

    @StatusValue("NOT_SUPPORTED_ACCEPTED")
    NOT_SUPPORTED_ACCEPTED,

    @StatusValue("THREAT_ACCEPTED")
    THREAT_ACCEPTED;

    // Kotlin-style entries list over all constants
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the single list built once at class load, so every call shares one object in
     * declaration order.
     */
    public static EnumEntries<FileStatus> getEntries() {
        return $ENTRIES;
    }
}
