/*
 * Gson-mapped envelope of the ready endpoint with a status code and a ReadyResult;
 * SyncManager.loadReady applies the result's settings and emits only the result.
 */
package com.cyvotor.pablo.api.common;

import com.google.gson.annotations.SerializedName;

class ReadyResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("result")
    private ReadyResult result;

    @Override
    public String toString() {
        return "CommonReadyResponse(code=" + this.getCode() + ", result=" + this.getResult() + ")";
    }

    public int getCode() {
        return code;
    }

    public ReadyResult getResult() {
        return result;
    }
}
