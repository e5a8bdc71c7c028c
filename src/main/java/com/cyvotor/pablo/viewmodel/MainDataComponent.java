/*
 * Groups seven lists, a boolean and an int in one mutable holder. Lombok's @Data adds getters,
 * setters, equals, hashCode and toString for every field.
 */
package com.cyvotor.pablo.viewmodel;

import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.collection.ItemCollection;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SectionAsDBEntity;

import java.util.List;

import lombok.Data;

@Data
public class MainDataComponent {

    /**
     * Until set, each list is null, subscribed is false and previewMessage is 0.
     */
    List<SectionAsDBEntity> sections;

    List<Category> categories;
    List<Collection> collections;
    List<ItemCollection> itemCollections;
    List<PixelItem> pixelItems;
    boolean subscribed;
    List<Banner> banners;
    List<PublishInfo> publishInfos;
    int previewMessage;
}
