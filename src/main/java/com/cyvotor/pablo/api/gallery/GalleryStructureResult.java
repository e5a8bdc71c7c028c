/*
 * Gson model for the listStructure response, whose "result" object carries the component list.
 */
package com.cyvotor.pablo.api.gallery;

import com.google.gson.annotations.SerializedName;

public class GalleryStructureResult {
    public GalleryStructureList getResult() {
        return result;
    }

    @SerializedName("result")
    GalleryStructureList result;
}
