/*
 * Wraps one OkHttpClient that sends blocking requests built by an injected RequestFactory, while
 * the Converter is only stored and returned by its getter. The constructor stores both
 * collaborators and then builds the client, so the client exists before any execute call. Each
 * execute overload fills missing arguments with 0L and ends in executeRequest, which creates a
 * Call, can pass it to a handler, then blocks until the response arrives. setCookieJar swaps in a
 * copy of the client that differs only in its connection pool.
 */
package com.cyvotor.pablo.network.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.cyvotor.pablo.network.ResultHandler;
import com.cyvotor.pablo.log.LogHelper;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ConnectionPool;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HTTP-клиент общего назначения
 */
public final class ApiClient {

    public static final String TAG = "ApiClient";

    /**
     * Replaced by setCookieJar, so calls made after that use the new pool.
     */
    private OkHttpClient client;
    private Converter converter;
    private RequestFactory requestFactory;

    public Converter getConverter() {
        return converter;
    }

    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    public ApiClient(Converter converter, RequestFactory requestFactory) {
        this.converter = converter;
        this.requestFactory = requestFactory;
        initClient();
    }

    private void initClient() {
        // All three timeouts are 300000 ms, five minutes each for connect, read and write.
        client = new OkHttpClient.Builder()
                .connectTimeout(300000L, TimeUnit.MILLISECONDS)
                .readTimeout(300000L, TimeUnit.MILLISECONDS)
                .writeTimeout(300000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(ApiClient::interceptLogging)
                .build();
    }

    /**
     * A new HttpLoggingInterceptor is built on every request; with Level.NONE it forwards the
     * chain without passing any lines to logMessage.
     */
    private static Response interceptLogging(Interceptor.Chain chain) throws IOException {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(ApiClient::logMessage);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor.intercept(chain);
    }

    private static void logMessage(String message) {
        LogHelper.debug("OkHTTP", message);
    }

    public void setCookieJar(ConnectionPool cookieJar) {
        // newBuilder copies the current timeouts and interceptor, so only the connection pool
        // changes.
        client = client.newBuilder().connectionPool(cookieJar).build();
    }

    public Response execute(String url, long userData, long templateId) throws IOException {
        return executeRequest(requestFactory.buildRequest(url, userData, templateId));
    }

    public Response execute(String url, long userData) throws IOException {
        // Example: execute(url) becomes execute(url, 0L) and then execute(url, 0L, 0L).
        return execute(url, userData, 0L);
    }

    public Response execute(String url) throws IOException {
        return execute(url, 0L);
    }

    private Response executeRequest(Request request) throws IOException {
        return executeRequest(request, null);
    }

    private Response executeRequest(Request request, ResultHandler<Call> handler) throws IOException {
        Call call = client.newCall(request);
        // The handler receives the Call before execute blocks, so the caller can keep a reference
        // to it, for example to cancel it from another thread.
        if (handler != null) handler.onResult(call);
        return call.execute();
    }

}
