/*
 * Receives the outcome of a request for From: a parsed error, the raw Retrofit response, or a
 * cancellation.
 */
package br.com.obnelia.appmail.requests.retrofit.callback;

import retrofit2.Response;

public interface CallbackListener<From> {
    public void onFailure(br.com.obnelia.appmail.model.error.Error error);

    public void onResponse(Response<From> response);

    public void onCancel();
}
