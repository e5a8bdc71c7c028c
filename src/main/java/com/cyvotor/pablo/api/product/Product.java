/*
 * Room entity for a store product keyed by productSeq, with indexes on the columns the DAO filters
 * and sorts by; Lombok @Data generates its accessors and @Keep guards it from code shrinking.
 */
package com.cyvotor.pablo.api.product;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;

import lombok.Data;

@Entity(indices = {
		@Index(value = "productId"),
		@Index(value = "expose"),
		@Index(value = "startAt"),
		@Index(value = "endAt"),
		@Index(value = "sortOrder"),
},
primaryKeys = "productSeq")
@Keep @Data
public class Product {
	private long productSeq;
	private String productId;
	private String productName;
	private String productImagePath;
	private int productImageType;
	private String bgColor;
	private boolean newItem;
	private String fromVersion;
	private boolean expose;
	private double price;
	private double discount;
	private long startAt;
	private long endAt;
	private int sortOrder;

	// Free when the price is exactly 0 or the discount is exactly 100.
	public boolean isFree() {
		return (price == 0 || discount == 100);
	}
}
