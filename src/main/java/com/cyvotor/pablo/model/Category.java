/*
 * Plain data model for one category, filled by Gson through the serialized names and given
 * getters, setters, equals, hashCode and toString by Lombok's @Data. The pixel items it holds are
 * not read under a serialized name. Code elsewhere fills that list, and copy and clone give a new
 * category whose metadata matches this one but whose item list is empty.
 */
package com.cyvotor.pablo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Category {

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("categorySeq")
    private int categorySeq;

    @SerializedName("sortOrder")
    private int sortOrder;

    @SerializedName("modifiedAt")
    private long modifiedAt;

    /**
     * Defaults to shown, so a category stays visible unless the hide flag is set to true.
     */
    @SerializedName("hide")
    private boolean hide = false;

    @SerializedName("itemRows")
    private int itemRows;

    @SerializedName("categoryShortName")
    private String categoryShortName;

    @SerializedName("categoryImagePath")
    private String categoryImagePath;

    @SerializedName("categoryImageBgColor")
    private String categoryImageBgColor;

    @SerializedName("categoryImageType")
    private int categoryImageType;

    @SerializedName("categoryDetailImagePath")
    private String categoryDetailImagePath;

    @SerializedName("categoryDetailImageType")
    private int categoryDetailImageType;

    @SerializedName("categoryDetailName")
    private String categoryDetailName;

    /**
     * Starts as an empty list rather than null, so callers can add items without a null check.
     */
    private List<PixelItem> pixelItemList = new ArrayList<>();

    public Category copy() {
        Category category = new Category();

        category.setCategoryId(getCategoryId());
        category.setCategoryName(getCategoryName());
        category.setCategorySeq(getCategorySeq());
        category.setSortOrder(getSortOrder());
        category.setModifiedAt(getModifiedAt());
        category.setHide(isHide());
        category.setItemRows(getItemRows());
        category.setCategoryShortName(getCategoryShortName());
        category.setCategoryImagePath(getCategoryImagePath());
        category.setCategoryImageBgColor(getCategoryImageBgColor());
        category.setCategoryImageType(getCategoryImageType());
        category.setCategoryDetailImagePath(getCategoryDetailImagePath());
        category.setCategoryDetailImageType(getCategoryDetailImageType());
        category.setCategoryDetailName(getCategoryDetailName());
        category.setPixelItemList(new ArrayList<>());

        return category;
    }

    /**
     * Returns copy() rather than calling super.clone(), so it needs no Cloneable and it also drops
     * the pixel items.
     */
    @Override
    public Object clone() {
        return copy();
    }
}
