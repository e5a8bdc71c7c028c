/*
 * Realm row for a category, keyed by categoryId, holding naming, ordering, visibility, row-count,
 * image and detail-image fields. mapToModel converts it into a plain Category by copying each of
 * its fourteen stored fields one to one onto a new object.
 */
package com.cyvotor.pablo.db.model;

import com.cyvotor.pablo.model.Category;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class PixelCategoryRealmModel extends RealmObject implements Mapper<Category> {
    @PrimaryKey
    private String categoryId;
    private int categorySeq;
    private String categoryName;
    private int sortOrder;
    private long modifiedAt;
    private boolean hide;
    private int itemRows;
    private String categoryShortName;

    private String categoryImagePath;
    private String categoryImageBgColor;
    private int categoryImageType;

    private String categoryDetailImagePath;
    private int categoryDetailImageType;
    private String categoryDetailName;


    /**
     * Each call builds a fresh Category from the current values; later changes to that object
     * leave this Realm row untouched.
     */
    @Override
    public Category mapToModel() {
        Category category = new Category();

        category.setCategoryId(categoryId);
        category.setCategoryName(categoryName);
        category.setSortOrder(sortOrder);
        category.setCategorySeq(categorySeq);
        category.setModifiedAt(modifiedAt);
        category.setHide(hide);
        category.setItemRows(itemRows);
        category.setCategoryShortName(categoryShortName);
        category.setCategoryImagePath(categoryImagePath);
        category.setCategoryImageBgColor(categoryImageBgColor);
        category.setCategoryImageType(categoryImageType);
        category.setCategoryDetailImagePath(categoryDetailImagePath);
        category.setCategoryDetailImageType(categoryDetailImageType);
        category.setCategoryDetailName(categoryDetailName);
        // Items are not stored on this row, so the model gets an empty list rather than null.
        category.setPixelItemList(new ArrayList<>());

        return category;
    }
}
