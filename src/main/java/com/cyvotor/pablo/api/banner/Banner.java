/*
 * Room table of banners as received from the server, keyed by bannerId. The type, time window and
 * sort columns are indexed because BannerDao filters and orders by them.
 */
package com.cyvotor.pablo.api.banner;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Entity(primaryKeys = {"bannerId"},
        indices = {@Index("bannerType"), @Index("startAt"), @Index("endAt"), @Index("sortOrder")})
@Data
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@Keep
public class Banner {

    @NonNull
    String bannerId; //배너 아이디

    int bannerSeq; //배너 번호

    int serviceCode; //이동할 화면 코드

    String scheme; //이동할 주소

    String bannerPath; //배너 주소

    String bgColor; // 배경색

    int align; // 이미지 위치

    int sortOrder; //소트 순서

    // Epoch milliseconds. A banner counts as active only when the current time is strictly after
    // startAt and strictly before endAt.
    long startAt;

    long endAt;

    // Matched against BannerType codes when banners are queried by placement.
    int bannerType;

    float alpha;

}
