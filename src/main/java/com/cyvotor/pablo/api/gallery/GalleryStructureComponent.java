/*
 * Describes one section of a gallery page, parsed from server JSON by Gson and stored as a Room
 * table keyed and indexed by seq. Lombok generates the accessors, equals, hashCode, toString and
 * both constructors.
 */
package com.cyvotor.pablo.api.gallery;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity(primaryKeys = "seq", indices = @Index(value = "seq"))
@Getter
@ToString
@EqualsAndHashCode
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Keep
public class GalleryStructureComponent {
    @SerializedName("seq")
    int seq;
    @SerializedName("type")
    int type;
    @SerializedName("title")
    String title;
    @SerializedName("maxShowingItemCount")
    int maxShowingItemCount;
    @SerializedName("userInfoList")
    List<GalleryUserInfo> galleryUserInfoList;
    @SerializedName("tags")
    List<Tag> galleryTagList;
    @SerializedName("bannerSeqList")
    List<Integer> galleryBannerSeqList;
    @SerializedName("sortOptionList")
    List<SortOption> gallerySortOptionList;
    /**
     * Gson fills the object through the no-argument constructor, so this starts as an empty
     * immutable list and stays empty rather than null when the JSON has no pixelItemList key.
     * Adding to it throws UnsupportedOperationException.
     */
    @SerializedName("pixelItemList")
    List<GalleryItem> list = Collections.emptyList();
}
