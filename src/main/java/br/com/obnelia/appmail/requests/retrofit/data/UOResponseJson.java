package br.com.obnelia.appmail.requests.retrofit.data;

import br.com.obnelia.appmail.model.SessionToken;

import com.google.gson.JsonObject;

public final class UOResponseJson extends UOResponse<JsonObject> {
    public UOResponseJson(JsonObject result, br.com.obnelia.appmail.model.error.Error error, SessionToken token) {
        // Only result, error and token vary; a JSON response carries no storage token.
        super(result, error, token);
    }
}
