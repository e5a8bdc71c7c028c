/*
 * Subscription record that Gson fills from the verification reply's result and Room stores as one
 * VerifiedSubs row per sku; Lombok supplies the accessors that SubsDaoImpl binds and reads.
 */
package com.cyvotor.pablo.api.subscription.verifier;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Entity
@Data
@NoArgsConstructor
@Keep
public class VerifiedSubs {

    /**
     * Primary key: a second insert with the same sku replaces the row, and delete matches on this
     * field alone.
     */
    @PrimaryKey
    @NonNull
    private String sku;

    @SerializedName("autoRenewing")
    private boolean autoRenewing;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("developerPayload")
    private String developerPayload;

    /**
     * Epoch milliseconds; getActiveSubs keeps only rows where this exceeds the current time.
     */
    @SerializedName("expiryTimeMillis")
    private long expiryTimeMillis;

    @SerializedName("kind")
    private String kind;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("paymentState")
    private int paymentState;

    @SerializedName("priceAmountMicros")
    private long priceAmountMicros;

    @SerializedName("priceCurrencyCode")
    private String priceCurrencyCode;

    @SerializedName("startTimeMillis")
    private long startTimeMillis;


}
