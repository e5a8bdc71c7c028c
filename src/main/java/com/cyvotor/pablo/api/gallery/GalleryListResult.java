/*
 * Gson-mapped page of gallery items with an end flag, total count and creator info.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
@Keep
public class GalleryListResult {
    @SerializedName(value = "end") boolean end;
    @SerializedName(value = "totalCount") int totalCount;
    @SerializedName(value = "userInfo") UserInfoOfCreator userInfoOfCreator;
    /**
     * The empty immutable default stays when the JSON omits list, and adding to it throws.
     */
    @SerializedName(value = "list") List<GalleryItem> list = Collections.emptyList();
}
