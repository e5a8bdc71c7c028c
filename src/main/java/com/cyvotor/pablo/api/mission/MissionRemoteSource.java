/*
 * Wraps the two mission endpoints in RxJava Maybes that yield the server's missionRank. Each
 * public method builds a Retrofit Call right away but enqueues it only when the Maybe is
 * subscribed. The matching private method turns the async callback into onSuccess or onError.
 * Every failure path signals the same shared defaultError, so callers cannot tell HTTP errors,
 * missing results and network failures apart.
 */
package com.cyvotor.pablo.api.mission;

import com.cyvotor.pablo.api.RequestHeaders;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MissionRemoteSource {

    private static final String TAG = "MissionRemoteSource";

    private MissionApi api;
    private RequestHeaders session;

    /**
     * A single Throwable shared by every error emission; it carries no message and no cause.
     */
    private Throwable defaultError = new Throwable();

    public MissionRemoteSource(MissionApi api, RequestHeaders session) {
        this.api = api;
        this.session = session;
    }

    public Maybe<Integer> sendProgress(int missionIndex, int level) {
        // For example, sendProgress(3, 2) sends a body with missionIndex=3 and level=2.
        Map<String, Object> param = new HashMap<>();
        param.put("missionIndex", missionIndex);
        param.put("level", level);

        // The Call is created once per sendProgress call, and a Retrofit call can run only once,
        // so each returned Maybe should be subscribed at most once.
        final Call<MissionCompleteResponse> call = api.completeMission(param, session.getHeaders());

        return Maybe.create((MaybeOnSubscribe<Integer>) emitter -> enqueueProgress(call, emitter));
    }

    private void enqueueProgress(Call<MissionCompleteResponse> call, MaybeEmitter<Integer> emitter) {
        call.enqueue(new Callback<MissionCompleteResponse>() {
            @Override
            public void onResponse(Call<MissionCompleteResponse> call, Response<MissionCompleteResponse> response) {
                // Success requires a 2xx status and a non-null result; the rank is then the only
                // value passed on.
                if (response.isSuccessful() && response.body().getResult() != null) {
                    emitter.onSuccess(response.body().getResult().getMissionRank());
                } else {
                    emitter.onError(defaultError);
                }
            }

            @Override
            public void onFailure(Call<MissionCompleteResponse> call, Throwable t) {
                emitter.onError(defaultError);
            }
        });
    }

    public Maybe<Integer> fetchCount() {
        final Call<MissionCompleteResponse> call = api.fetchRank(session.getHeaders());

        return Maybe.create((MaybeOnSubscribe<Integer>) emitter -> enqueueFetch(call, emitter));
    }

    private void enqueueFetch(Call<MissionCompleteResponse> call, MaybeEmitter<Integer> emitter) {
        call.enqueue(new Callback<MissionCompleteResponse>() {
            @Override
            public void onResponse(Call<MissionCompleteResponse> call, Response<MissionCompleteResponse> response) {
                if (response.isSuccessful() && response.body().getResult() != null) {
                    emitter.onSuccess(response.body().getResult().getMissionRank());
                } else {
                    emitter.onError(defaultError);
                }
            }

            @Override
            public void onFailure(Call<MissionCompleteResponse> call, Throwable t) {
                emitter.onError(defaultError);
            }
        });
    }
}
