/*
 * Gson model holding the structure components found under the JSON key "list".
 */
package com.cyvotor.pablo.api.gallery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryStructureList {
    public List<GalleryStructureComponent> getList() {
        return list;
    }

    @SerializedName("list")
    List<GalleryStructureComponent> list;
}
