package com.cyvotor.pablo.api.mission;

import java.util.Map;

import retrofit2.Call;
import retrofit2.b.a_2;
import retrofit2.b.j;
import retrofit2.b.o;

/**
 * Both endpoints send the session headers and answer with MissionCompleteResponse.
 */
public interface MissionApi {

    @o(a = "api/mission/rank")
    Call<MissionCompleteResponse> fetchRank(@j Map<String, String> headers);

    @o(a = "api/mission/complete")
    Call<MissionCompleteResponse> completeMission(@a_2 Map<String, Object> data, @j Map<String, String> headers);
}
