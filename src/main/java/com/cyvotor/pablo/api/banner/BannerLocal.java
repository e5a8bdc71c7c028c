/*
 * Device-only state for a banner, stored under the same id as its Banner so the two can be joined.
 * When built from a Banner, dontShowAgain starts false.
 */
package com.cyvotor.pablo.api.banner;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

import io.realm.internal.Keep;

@Entity(primaryKeys = {"bannerLocalId"}, indices = {@Index("dontShowAgain")})
@Keep
public class BannerLocal {

    boolean dontShowAgain;

    @NonNull
    String bannerLocalId;

    public BannerLocal() {
    }

    public BannerLocal(@NonNull Banner banner){
        this.bannerLocalId = banner.getBannerId();
    }
}
