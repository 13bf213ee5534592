/*
 * Result callback for type T that also reports cancellation, an invalid session, and newly issued
 * session and storage tokens.
 */
package br.com.obnelia.appmail.requests.retrofit.callback;

import java.text.ParseException;

public interface Listener<T> {

    void success(T result) throws ParseException;

    void error(br.com.obnelia.appmail.model.error.Error error);

    void cancel();

    void invalidSession();

    void newToken(String token);

    void newStorageToken(String storageToken);

    /**
     * Static no-op body for cancel that implementations can delegate to.
     */
    final class DefaultImpls {
        public static <T> void cancel(Listener<T> listener) {}
    }
}
