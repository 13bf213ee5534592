/*
 * Holds the account data the server returns. The getters pass the stored values through, except
 * that a null display name of the main account becomes "". getMainAccount and getAlert may return
 * null.
 */
package br.com.obnelia.appmail.model;

import java.io.Serializable;

/** The account data the server keeps: main address, names, the mailbox quota (bytes) and the account's alert, if any. */
public class UserInfo implements Serializable {
    private MainAccount mainAccount;
    private long quotaUsed;
    private long quotaTotal;
    private RemoteAlertData alert;

    public static class MainAccount implements Serializable {
        private String email;
        private String displayName;
        private String internalEmail;

        public String getEmail() {
            return email;
        }

        public String getDisplayName() {
            return displayName == null ? "" : displayName;
        }

        public String getInternalEmail() {
            return internalEmail;
        }
    }

    public MainAccount getMainAccount() {
        return mainAccount;
    }

    public long getQuotaUsed() {
        return quotaUsed;
    }

    public RemoteAlertData getAlert() {
        return alert;
    }

    public long getQuotaTotal() {
        return quotaTotal;
    }

    /** More than 90% of the quota is used. */
    public boolean getQuotaIsEnding() {
        // This is the integer form of used/total > 0.9. Used 91 of 100 gives 910 > 900, true;
        // exactly 90 gives 900 > 900, false. A total of 0 is never ending.
        return quotaTotal > 0 && quotaUsed * 10 > quotaTotal * 9;
    }
}
