/*
 * Holds one sort choice parsed from JSON; Serializable, so it can be passed where Java
 * serialization is needed.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Keep
public class SortOption implements Serializable {
    /**
     * Has no SerializedName, so Gson reads it from a JSON key named listId.
     */
    int listId;
    /**
     * JSON key sortOption maps to this differently named field.
     */
    @SerializedName("sortOption")
    int sortOptionCode;
    @SerializedName("title")
    String title;
}
