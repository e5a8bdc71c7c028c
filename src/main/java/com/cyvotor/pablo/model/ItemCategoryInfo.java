/*
 * Carries a category sequence number and a sort order, filled by Gson from JSON fields of the same
 * names and passed between Android components as a Parcelable.
 */
package com.cyvotor.pablo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemCategoryInfo implements Parcelable {

    @SerializedName("categorySeq")
    private int categorySeq;
    @SerializedName("sortOrder")
    private int sortOrder;

    public int getCategorySeq() {
        return categorySeq;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public ItemCategoryInfo(int categorySeq, int sortOrder) {
        this.categorySeq = categorySeq;
        this.sortOrder = sortOrder;
    }

    /**
     * Reads the two ints in the same order writeToParcel writes them; changing one order without
     * the other swaps the values.
     */
    protected ItemCategoryInfo(Parcel in) {
        categorySeq = in.readInt();
        sortOrder = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categorySeq);
        dest.writeInt(sortOrder);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Creator<ItemCategoryInfo> CREATOR = new Creator<ItemCategoryInfo>() {
        @Override
        public ItemCategoryInfo createFromParcel(Parcel in) {
            return new ItemCategoryInfo(in);
        }

        @Override
        public ItemCategoryInfo[] newArray(int size) {
            return new ItemCategoryInfo[size];
        }
    };
}
