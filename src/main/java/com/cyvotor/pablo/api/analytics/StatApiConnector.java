/*
 * Sends one analytics event to the server asynchronously and only logs the outcome. The event
 * supplies the relative URL, the caller supplies the body map, and the header map is fetched from
 * the RequestHeaders provider again on each send. Nothing is returned, retried or reported back to
 * the caller.
 */
package com.cyvotor.pablo.api.analytics;

import android.util.Log;

import com.cyvotor.pablo.api.RequestHeaders;

import java.util.Map;

import retrofit2.Response;

public class StatApiConnector {
    private static final String TAG = "StatApiConnector";

    private StatApi api;
    private RequestHeaders authProvider;

    public StatApiConnector(StatApi api, RequestHeaders authProvider) {
        this.api = api;
        this.authProvider = authProvider;
    }

    public void sendStat(StatEvent event, Map<String, Object> params) {
        final String url = event.getStatUrl();

        retrofit2.Call<Void> request = api.sendStat(url, params, authProvider.getHeaders());
        // enqueue returns at once and the callback runs later; a non-2xx reply and a network
        // failure are both only logged.
        request.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "StatApiConnector, stat " + event.getPath() + " onResponse: success");
                } else {
                    Log.d(TAG, "StatApiConnector, stat " + event.getPath() + " onResponse: unsuccess");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                Log.d(TAG, "StatApiConnector, stat " + event.getPath() + " onResponse: onFailure  " + t.getMessage());
            }
        });
    }
}
