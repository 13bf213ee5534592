package br.com.obnelia.appmail.model;

import java.io.Serializable;

/** The account data the server keeps: main address, names and the mailbox quota (bytes). */
public class UserInfo implements Serializable {
    private MainAccount mainAccount;
    private long quotaUsed;
    private long quotaTotal;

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

    public long getQuotaTotal() {
        return quotaTotal;
    }

    /** More than 90% of the quota is used. */
    public boolean getQuotaIsEnding() {
        return quotaTotal > 0 && quotaUsed * 10 > quotaTotal * 9;
    }
}
