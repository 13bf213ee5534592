/*
 * Lists the day, month and week calendar formats, each with a one-letter raw code from
 * getRawValue; getEntries gives the constants in declaration order, so MONTH comes before WEEK.
 */
package br.com.obnelia.appmail.model.calendar;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CalendarViewFormat implements Serializable {

    DAY("D"),
    MONTH("M"),
    WEEK("W");

    private static final EnumEntries<CalendarViewFormat> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String rawValue;

    CalendarViewFormat(String rawValue) {
        this.rawValue = rawValue;
    }

    public final String getRawValue() {
        return rawValue;
    }

    public static EnumEntries<CalendarViewFormat> getEntries() {
        return $ENTRIES;
    }
}
