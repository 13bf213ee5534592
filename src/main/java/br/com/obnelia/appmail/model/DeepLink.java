/*
 * Gson-mapped link holding a URL and a store URL read from the JSON key store_url; the no-arg
 * constructor leaves both empty when the keys are absent.
 */
package br.com.obnelia.appmail.model;

import com.google.gson.annotations.SerializedName;

public final class DeepLink {
    private final String url;
    @SerializedName("store_url")
    private final String storeUrl;

    public DeepLink() {
        url = "";
        storeUrl = "";
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getStoreUrl() {
        return this.storeUrl;
    }

}
