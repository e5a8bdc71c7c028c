/*
 * Join result that pairs a banner row with its local row, filled by getBannerWithLocal.
 */
package com.cyvotor.pablo.api.banner;

import android.arch.persistence.room.Embedded;
import android.support.annotation.Keep;

import lombok.Getter;

@Getter
@Keep
public class BannerWithLocal {

    @Embedded
    Banner banner;
    @Embedded
    BannerLocal local;
}
