/*
 * Gson maps a server reply into a numeric code and a nested result that holds one missionRank;
 * when the reply has no result object, getResult returns null, and callers check for that before
 * reading the rank.
 */
package com.cyvotor.pablo.api.mission;

import com.google.gson.annotations.SerializedName;

public class MissionCompleteResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("result")
    private RankInfo result;

    @Override
    public String toString() {
        return "MissionCompleteResponse(code=" + getCode() + ", result=" + getResult() + ")";
    }

    public int getCode() {
        return code;
    }

    public RankInfo getResult() {
        return result;
    }

    public static class RankInfo {

        @SerializedName("missionRank")
        private int missionRank;

        public int getMissionRank() {
            return missionRank;
        }
    }

}
