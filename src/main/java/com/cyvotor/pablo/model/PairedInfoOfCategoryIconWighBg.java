/*
 * Pairs a Category with its CategoryIconWithBg so both travel together; Lombok's @Data adds
 * accessors, equals and hashCode.
 */
package com.cyvotor.pablo.model;

import lombok.Data;

@Data
public class PairedInfoOfCategoryIconWighBg {

  Category category;
  CategoryIconWithBg categoryIconWithBg;

  public PairedInfoOfCategoryIconWighBg(Category category,
      CategoryIconWithBg categoryIconWithBg) {
    this.category = category;
    this.categoryIconWithBg = categoryIconWithBg;
  }
}
