/*
 * A tag record parsed from JSON by Gson and stored by Room in a table keyed and indexed by tagSeq.
 */
package com.cyvotor.pablo.api.gallery;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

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
@Entity(primaryKeys = "tagSeq", indices = @Index(value = "tagSeq"))
@Keep
public class Tag {
    /**
     * Room identifies rows by this key alone, while the Lombok equals compares all four fields, so
     * two tags with the same tagSeq but a different useCount are unequal in memory.
     */
    @SerializedName("tagSeq")
    int tagSeq;
    @SerializedName("tagName")
    String tagName;
    @SerializedName("useCount")
    int useCount;
    @SerializedName("coverPath")
    String coverPath;
}
