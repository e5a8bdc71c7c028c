/*
 * Carries paging and filter values for an image list request; only requestType is a primitive, and
 * the boxed Integer fields may be left null.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Keep
@Getter
@Setter
@AllArgsConstructor
public class ImageRequest {
    int requestType;
    String lastItemId;
    Integer pagingSize;
    Integer tagSeq;
    Integer userSeq;
    Integer sortOption;

}
