/*
 * Enumerates the calendar's display modes, each paired with a short string code read through
 * getValue; getEntries returns a list of all constants, built once from values() when the class
 * loads.
 */
package br.com.obnelia.appmail.features.calendar.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CalendarViewMode {
    SCHEDULE(""),
    DAY_VIEW("d"),
    WEEK_VIEW("w"),
    MONTH_VIEW("m");

    private static final EnumEntries<CalendarViewMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    private CalendarViewMode(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static EnumEntries<CalendarViewMode> getEntries() {
        return $ENTRIES;
    }
}
