/*
 * A Room entity holding one row per SKU, which is its primary key, plus a purchase time; Lombok
 * supplies the accessors and both constructors the data access code uses.
 */
package com.cyvotor.pablo.billingV3.freepurchase;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Keep
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FreePurchase {

  @PrimaryKey
  @NonNull
  private String sku;
  private long purchaseTime;

}
