/*
 * Holds one banner that Gson writes and reads as an element of the JSON list SectionAsDBEntity
 * stores in a single column.
 */
package com.cyvotor.pablo.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@Keep
@Getter @Setter
@AllArgsConstructor
@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class SubscriptionMainBanner {
    @Expose
    @NonNull
    public String title;
    @Expose
    public String subTitle;
    @Expose
    public  String imagePath;
    @Expose
    public String gifPath;
    @Expose
    public String bgColor;
    @Expose
    public Integer imageType;
    @Expose
    public String scheme;
}
