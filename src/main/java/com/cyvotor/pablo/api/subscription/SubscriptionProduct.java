/*
 * Room entity and Gson model for one subscription product, keyed by subscriptionId; Lombok
 * generates accessors, equality, toString and both constructors.
 */
package com.cyvotor.pablo.api.subscription;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@Keep
@AllArgsConstructor
@NoArgsConstructor
public class SubscriptionProduct {

    /**
     * Placeholder with an empty id and zero type, prices and group. It is one shared instance, so
     * changing it through its setters changes it for every user.
     */
    public static final SubscriptionProduct EMPTY = new SubscriptionProduct(0, "", 0, 0, 0);

    @SerializedName("type")
    private int type;

    @SerializedName("subscriptionId")
    @PrimaryKey
    @NonNull
    private String subscriptionId;

    @SerializedName("price")
    private double price;

    @SerializedName("discountedPrice")
    private double discountedPrice;

    @SerializedName("groupId")
    private int groupId;
}
