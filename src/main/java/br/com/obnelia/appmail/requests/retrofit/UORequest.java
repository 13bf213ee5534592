/*
 * Contract for a typed HTTP request built on Retrofit and OkHttp. An implementation exposes its
 * URL, tag, client builder, interceptors, converter factory and Retrofit builder and instance,
 * plus an adapter that turns a Response<T> into an app Error. doRequest produces the Call<T> and
 * enqueue starts it, with callback listeners held in a map and added or removed by their tag.
 */
package br.com.obnelia.appmail.requests.retrofit;

import br.com.obnelia.appmail.requests.retrofit.adapter.Adapter;
import br.com.obnelia.appmail.requests.retrofit.callback.CallbackListener;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public interface UORequest<T> {
    public String getUrl();

    public Object getTag();

    public OkHttpClient.Builder getClientBuilder();

    public List<Interceptor> getInterceptors();

    public Converter.Factory getConverter();

    public Adapter<Response<T>, br.com.obnelia.appmail.model.error.Error> getErrorAdapter();

    public Retrofit.Builder getHttpProviderBuilder();

    public Retrofit getHttpProvider();

    /**
     * Declared to throw NoSuchAlgorithmException, so any caller building the call must handle that
     * checked exception.
     */
    public Call<T> doRequest() throws NoSuchAlgorithmException;

    public Map<Object, CallbackListener<T>> getCallbackListeners();

    public void addCallbackListener(Object tag, CallbackListener<T> listener);

    public void removeCallbackListener(Object tag);

    public void enqueue();
}
