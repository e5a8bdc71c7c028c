/*
 * Pairs each product image kind with a fixed integer code and maps a code back to its constant by
 * scanning values() in order.
 */
package com.cyvotor.pablo.api.product;

public enum ProductImageType {
  BACKGROUND(1), ICON(2);
  int typeCode;

  ProductImageType(int typeCode) {
    this.typeCode = typeCode;
  }

  public int getTypeCode() {
    return typeCode;
  }

  // Unknown codes fall back to BACKGROUND.
  public static ProductImageType fromCode(int typeCode) {
    for (ProductImageType type : values()) {
      if (type.getTypeCode() == typeCode) {
        return type;
      }
    }
    return BACKGROUND;
  }
}
