/*
 * Realm-stored banner record keyed by bannerId, with sequence, service code, scheme and display
 * fields such as path, file name, background colour, alignment and sort order.
 */
package com.cyvotor.pablo.db.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

@Deprecated
@Setter
@Getter
public class BannerRealmModel extends RealmObject {
    @PrimaryKey
    private String bannerId;
    private int bannerSeq;
    private int serviceCode;
    private String scheme;

    private String bannerPath;
    private String fileName;
    private String bgColor;
    private int align;
    private int sortOrder;
}
