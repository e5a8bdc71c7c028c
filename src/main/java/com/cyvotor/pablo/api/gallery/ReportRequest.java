/*
 * Bundles a report type, the item id and free-text comments into one request.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import lombok.AllArgsConstructor;

@Keep
@AllArgsConstructor
public class ReportRequest {
    int requestType;
    String itemId;
    String comments;
}
