/*
 * Bundles the attributes of an item to create. Lombok orders the constructor arguments by field
 * order, so reordering these fields changes every call site.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import java.util.List;

import lombok.AllArgsConstructor;

@Keep
@AllArgsConstructor
public class ItemCreateRequest {
    int contentsType;
    String itemId;
    float displayScale;
    int difficulty;
    boolean gif;
    String tag;
    String filePath;
    String coverPath;
    List<String> regionList;
    List<Integer> categorySeqList;
}
