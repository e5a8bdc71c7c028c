/*
 * Pairs an item id with a rewarded flag; Lombok generates the accessors and a no-argument
 * constructor.
 */
package com.cyvotor.pablo.api.admob;

import android.arch.persistence.room.Entity;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Keep
@Entity
@Data
@NoArgsConstructor
public class AdsResult {

    @Expose
    @NonNull
    private String itemId;
    private boolean rewarded;
}
