/*
 * Carries the request type for a page-structure request, taken directly or from a gallery screen
 * type.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import com.cyvotor.pablo.presentation.gallery.GalleryScreenType;

import lombok.AllArgsConstructor;

@Keep
@AllArgsConstructor
public class PageStructureRequest {
    int requestType;

    /**
     * Package-private; stores the screen type's id, and a null screenType throws
     * NullPointerException.
     */
    PageStructureRequest(GalleryScreenType screenType) {
        requestType = screenType.getId();
    }
}
