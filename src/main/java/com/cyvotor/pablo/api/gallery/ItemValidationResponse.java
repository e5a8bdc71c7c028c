/*
 * Holds a response code plus a nested Result with a last-modify time and a list of deleted
 * entries.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.Getter;

@Getter
@Keep
@Data
public class ItemValidationResponse implements Serializable {

    int code;
    Result result;

    @Data
    @Keep
    public static class Result {
        long lastModifyAt;
        /**
         * Starts as an empty immutable list, so an absent list reads as empty rather than null.
         */
        List<String> deletedList = Collections.emptyList();
    }
}
