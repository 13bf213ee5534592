/*
 * Gson-mapped extra item with a title, an icon URL, an app name and a nested DeepLink, the last
 * three read from snake_case keys.
 */
package br.com.obnelia.appmail.model;

import com.google.gson.annotations.SerializedName;

public final class Extra {
    private final String title;
    @SerializedName("icon_url")
    private final String iconURL;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("deep_link")
    private DeepLink deepLink;

    /**
     * Only title and iconURL get empty defaults; appName and deepLink stay null when their keys
     * are missing from the JSON.
     */
    public Extra() {
        title = "";
        iconURL = "";
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getIconURL() {
        return this.iconURL;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final DeepLink getDeepLink() {
        return this.deepLink;
    }

}
