/*
 * Pairs a session token with a storage token. Both are fixed at construction and returned as
 * given, null included.
 */
package br.com.obnelia.appmail.model;

/** A session token the server hands back to replace the account's current one. */
public class SessionToken {
    private String token;
    private String storageToken;

    public SessionToken(String token, String storageToken) {
        this.token = token;
        this.storageToken = storageToken;
    }

    public String getToken() {
        return token;
    }

    public String getStorageToken() {
        return storageToken;
    }
}
