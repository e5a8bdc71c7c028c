/*
 * Gson model of the profile upload reply: a numeric code, a message text and a string result, with
 * Lombok getters, equality and toString.
 */
package com.cyvotor.pablo.api.profile;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class ProfileUploadResponse {
    @SerializedName("code") private int code;
    @SerializedName("message") private String message;
    @SerializedName("result") private String result;
}
