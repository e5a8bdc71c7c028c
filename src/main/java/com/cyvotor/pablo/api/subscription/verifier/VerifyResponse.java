/*
 * Verification reply as read by Gson: a numeric code plus the verified subscription under the JSON
 * key result.
 */
package com.cyvotor.pablo.api.subscription.verifier;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class VerifyResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("result")
    private VerifiedSubs result;

}
