/*
 * Gson-parsed server envelope holding a code, a message and a payload of type T. @Keep stops
 * shrinking from renaming its fields.
 */
package com.cyvotor.pablo.api;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@Keep
public class Response<T> {
    @SerializedName("code") private int code;
    @SerializedName("message") private String message;
    @SerializedName("result") private T result;
}
