package com.cyvotor.pablo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Category as read from JSON, plus a pixelItemList that has no serialized name.
 */
@Data
public class Category {

    @SerializedName(a = "categoryId")
    private String categoryId;

    @SerializedName(a = "categoryName")
    private String categoryName;

    @SerializedName(a = "categorySeq")
    private int categorySeq;

    @SerializedName(a = "sortOrder")
    private int sortOrder;

    @SerializedName(a = "modifiedAt")
    private long modifiedAt;

    @SerializedName(a = "hide")
    private boolean hide = false;

    @SerializedName(a = "itemRows")
    private int itemRows;

    @SerializedName(a = "categoryShortName")
    private String categoryShortName;

    @SerializedName(a = "categoryImagePath")
    private String categoryImagePath;

    @SerializedName(a = "categoryImageBgColor")
    private String categoryImageBgColor;

    @SerializedName(a = "categoryImageType")
    private int categoryImageType;

    @SerializedName(a = "categoryDetailImagePath")
    private String categoryDetailImagePath;

    @SerializedName(a = "categoryDetailImageType")
    private int categoryDetailImageType;

    @SerializedName(a = "categoryDetailName")
    private String categoryDetailName;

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

    @Override
    public Object clone() {
        return copy();
    }
}
