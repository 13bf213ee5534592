/*
 * Describes one row of the account settings list. Each constructor fixes the row's type: the bare
 * one is for rows without data, one takes an account, and the quota one always sets QUOTA. Sizes
 * are turned into text here in powers of 1024, and the used share into a whole percent. Whether
 * the quota is ending is taken as given, not computed.
 */
package br.com.obnelia.appmail.model.recyclerview;

import java.util.Locale;

import br.com.obnelia.appmail.model.Account;

/** A row of the account settings list: its type, the account it is about and, for the quota row, the quota. */
public class ItemAccountConfig {
    public enum Type {
        SECTION(0), SIGNATURE(1), NOTIFICATION(2), LOGOUT(3), BLANK(4), ACCOUNT(5), QUOTA(6), DIVISOR(7);

        public final int value;

        Type(int value) {
            this.value = value;
        }
    }

    private final Type type;
    private Account account;
    private String section;
    private boolean notificationEnabled;
    private long quotaUsed;
    private long quotaTotal;
    private boolean quotaIsEnding;

    public ItemAccountConfig(Type type) {
        this.type = type;
    }

    public ItemAccountConfig(Account account, Type type) {
        this.type = type;
        this.account = account;
    }

    public ItemAccountConfig(long quotaUsed, long quotaTotal, boolean quotaIsEnding) {
        this.type = Type.QUOTA;
        this.quotaUsed = quotaUsed;
        this.quotaTotal = quotaTotal;
        this.quotaIsEnding = quotaIsEnding;
    }

    public Type getType() {
        return type;
    }

    public Account getAccount() {
        return account;
    }

    public String getSection() {
        return section;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public boolean getQuotaIsEnding() {
        return quotaIsEnding;
    }

    public String quotaUsedDescription() {
        return size(quotaUsed);
    }

    public String quotaTotalDescription() {
        return size(quotaTotal);
    }

    /** The used share of the quota, 0..100. */
    public int percentageQuota() {
        // Integer division rounds down and the result is capped at 100. 512 of 2048 gives 25, 3000
        // of 2048 gives 100, and a total of 0 or less gives 0.
        return quotaTotal <= 0 ? 0 : (int) Math.min(100, quotaUsed * 100 / quotaTotal);
    }

    public String percentageQuotaDescription() {
        return percentageQuota() + "%";
    }

    private static String size(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // Each pass divides by 1024 and moves one unit up, stopping at TB. 1536 bytes give 1.5 KB,
        // 1023 bytes give "1023 B", and anything larger than a TB stays in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The default locale picks the decimal mark, so the same size can read "1.5 KB" or "1,5
        // KB".
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }
}
