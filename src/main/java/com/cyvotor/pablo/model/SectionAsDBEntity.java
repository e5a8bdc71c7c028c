/*
 * Maps one section to a Room table row keyed by type, sectionId and viewType together, so rows may
 * share a sectionId when type or viewType differs. Each list field is stored as one text column.
 * Its nested converter writes the list as JSON through GsonConfig.JsonCodec and parses it back on
 * read. A TypeToken keeps the element type at runtime. The gallery item list stays in memory only.
 */
package com.cyvotor.pablo.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.TypeConverter;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.cyvotor.pablo.network.http.GsonConfig;

import java.lang.reflect.Type;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Keep
@Getter @Setter
@ToString
@EqualsAndHashCode
@Entity(primaryKeys={"type","sectionId","viewType"})
public class SectionAsDBEntity {
    // Each list names its own converter; the three Long lists share one converter because only the
    // element type matters for parsing.
    @TypeConverters(SubscriptionBannerListConverter.class)
    List<SubscriptionMainBanner> subscriptionMainBannerList;
    @TypeConverters(CategoryIconListConverter.class)
    List<CategoryIconWithBg> categoryIconWithBgList;
    @TypeConverters(StringListConverter.class)
    List<String> itemList_IdList;
    @TypeConverters(LongListConverter.class)
    List<Long> categorySeqList_SeqList;
    @TypeConverters(LongListConverter.class)
    List<Long> banners_SeqList;
    @TypeConverters(LongListConverter.class)
    List<Long> collections_SeqList;

    // Room requires every primary key field to be non-null, so a row needs sectionId, type and
    // viewType set before insert.
    @NonNull
    private String sectionId;
    @NonNull
    private Integer type;
    @NonNull
    private Integer viewType;
    private Integer groupType;
    private Integer seq;
    private Integer totalCount;
    private String title;
    private String bgColor;
    private Integer imageType;
    private String imagePath;
    private Integer bannerSeq;
    private Long updateAt;
    private Integer count;
    private String subTitle;
    private String bgPath;
    private String scheme;

    // @Ignore keeps this list out of the table, so it needs no converter and comes back null or
    // empty after a database round trip.
    @Ignore
    private List<PixelItem> pixelItemFromGalleryList;

    public static class StringListConverter {
        @TypeConverter
        public static List<String> parseStringList(final String s) {
            // The anonymous TypeToken subclass keeps List<String> visible at runtime, which plain
            // List.class would erase.
            final Type listType = new TypeToken<List<String>>() {}.getType();

            final List<String> strings = GsonConfig.JsonCodec.fromJson(s, listType);
            return strings;
        }


        @TypeConverter
        public static String toJsonString(final List<String> strings) {
            final Type listType = new TypeToken<List<String>>() {}.getType();

            final String s = GsonConfig.JsonCodec.toJson(strings, listType);
            return s;
        }
    }


    public static class LongListConverter {
        @TypeConverter
        public static List<Long> parseLongList(final String s) {
            // Without the Long element type Gson would read JSON numbers as Double, turning [3,5]
            // into 3.0 and 5.0 instead of 3L and 5L.
            final Type listType = new TypeToken<List<Long>>() {}.getType();

            final List<Long> longList = GsonConfig.JsonCodec.fromJson(s, listType);

            return longList;
        }


        @TypeConverter
        public static String toJsonString(final List<Long> longList) {
            final Type listType = new TypeToken<List<Long>>() {}.getType();

            final String s = GsonConfig.JsonCodec.toJson(longList, listType);
            return s;
        }
    }


    public static class SubscriptionBannerListConverter {
        @TypeConverter
        public static List<SubscriptionMainBanner> parseBannerList(final String s) {
            // Banner fields are filled by Gson reflection, so which ones survive depends on how
            // JsonCodec treats the @Expose marks on SubscriptionMainBanner.
            final Type listType = new TypeToken<List<SubscriptionMainBanner>>() {}.getType();

            final List<SubscriptionMainBanner> subscriptionBannerList = GsonConfig.JsonCodec.fromJson(s, listType);
            // Logs the raw stored text on every read of this column.
            com.tencent.mm.opensdk.utils.Log.d("jsonconverting", "toList : " + s);

            return subscriptionBannerList;
        }


        @TypeConverter
        public static String toJsonString(final List<SubscriptionMainBanner> subscriptionBannerList) {
            final Type listType = new TypeToken<List<SubscriptionMainBanner>>() {
            }.getType();

            final String s = GsonConfig.JsonCodec.toJson(subscriptionBannerList, listType);

            // Logs the produced JSON on every write of this column.
            com.tencent.mm.opensdk.utils.Log.d("jsonconverting 2 ", "toJsonString" + s);

            return s;
        }
    }


    public static class CategoryIconListConverter {

        @TypeConverter
        public static List<CategoryIconWithBg> parseCategoryIconList(final String s) {
            final Type listType = new TypeToken<List<CategoryIconWithBg>>() {
            }.getType();

            // Category icons round-trip the same way as banners, as one JSON array per row.
            final List<CategoryIconWithBg> categoryIconWithBgList = GsonConfig.JsonCodec.fromJson(s, listType);
            com.tencent.mm.opensdk.utils.Log.d("jsonconverting", "toList : " + s);

            return categoryIconWithBgList;
        }


        @TypeConverter
        public static String toJsonString(final List<CategoryIconWithBg> categoryIconWithBgList) {
            final Type listType = new TypeToken<List<CategoryIconWithBg>>() {
            }.getType();

            final String s = GsonConfig.JsonCodec.toJson(categoryIconWithBgList, listType);

            com.tencent.mm.opensdk.utils.Log.d("jsonconverting 2 ", "toJsonString" + s);

            return s;
        }
    }
}
