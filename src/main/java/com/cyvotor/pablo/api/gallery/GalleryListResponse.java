/*
 * Gson maps the JSON keys code and result onto this envelope's two fields.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
@Keep
public class GalleryListResponse {
    @SerializedName(value = "code") int code;
    @SerializedName(value = "result") GalleryListResult result;
}
