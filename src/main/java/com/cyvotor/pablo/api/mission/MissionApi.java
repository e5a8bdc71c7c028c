/*
 * Declares two Retrofit POST endpoints that both answer with a MissionCompleteResponse; the caller
 * supplies headers on each call, and completion also sends a map as the body.
 */
package com.cyvotor.pablo.api.mission;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface MissionApi {

    @POST("api/mission/rank")
    Call<MissionCompleteResponse> fetchRank(@HeaderMap Map<String, String> headers);

    @POST("api/mission/complete")
    Call<MissionCompleteResponse> completeMission(@Body Map<String, Object> data, @HeaderMap Map<String, String> headers);
}
