/*
 * Gson model for one category's icon: image path, image type and background colour, keyed by
 * category.
 */
package com.cyvotor.pablo.model;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class CategoryIconWithBg {
    @Expose int categorySeq;
    @Expose String categoryId;
    @Expose String imagePath;
    @Expose int imageType;
    @Expose String backgroundColor;
}
