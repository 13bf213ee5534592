package br.com.obnelia.appmail.requests.retrofit.data;

import br.com.obnelia.appmail.model.SessionToken;

import json.JsonResponse;

public final class UOResponseJson extends UOResponse<JsonResponse> {
    public UOResponseJson(JsonResponse result, br.com.obnelia.appmail.model.error.Error error, SessionToken token) {
        // Only result, error and token vary; the other three arguments are fixed for every JSON
        // response.
        super(result, error, token, null, 8, null);
    }
}
