/*
 * Gson-mapped envelope of the latest endpoint: a status code and a result holding the paging
 * flags, the section list, four modified-at cursors and the lists of banners, categories, items,
 * products, missions and collections. Gson fills the fields through SerializedName and only
 * getters expose them, so the rest of the code can only read these objects.
 * SyncManager.handleLatest reads every list and cursor, writes the non-empty lists to their stores
 * and returns isEnd to its caller.
 */
package com.cyvotor.pablo.api.common;

import com.google.gson.annotations.SerializedName;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.mission.Mission;
import com.cyvotor.pablo.api.product.Product;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SectionAsDBEntity;

import java.util.List;

class LatestResponse {
    @SerializedName("code")
    private int code;

    /**
     * May be absent from the payload; handleLatest treats a null result as finished and returns
     * true.
     */
    @SerializedName("result")
    private LatestResult result;

    @Override
    public String toString() {
        return "LatestResponse(code=" + this.getCode() + ", result=" + this.getResult() + ")";
    }

    public int getCode() {
        return code;
    }

    public LatestResult getResult() {
        return result;
    }

    /**
     * Any list field stays null when its key is missing from the JSON, so readers check it with
     * ListUtils.isEmpty or Stream.ofNullable before use.
     */
    public static class LatestResult {
        @SerializedName("first")
        private boolean first;

        @SerializedName("end")
        private boolean end;

        /**
         * The JSON key is list and the getter is getList; the elements are the sections that
         * handleLatest tags with the request's view type and saves.
         */
        @SerializedName("list")
        private List<SectionAsDBEntity> sectionAsDBEntities;

        /**
         * Stored as the new item cursor only after both the category save and the item-link save
         * have signalled through their subjects in handleLatest.
         */
        @SerializedName("lastItemModifiedAt")
        private long lastItemModifiedAt;

        /**
         * Passed with the product list to cacheProducts; the product repository's last update is
         * then sent as productSince in the next latest request.
         */
        @SerializedName("lastProductModifiedAt")
        private long lastProductModifiedAt;

        @SerializedName("lastMissionModifiedAt")
        private long lastMissionModifiedAt;

        @SerializedName("lastCollectionModifiedAt")
        private long lastCollectionModifiedAt;

        @SerializedName("banners")
        private List<Banner> banners;

        @SerializedName("categories")
        private List<Category> categories;

        @SerializedName("items")
        private List<PixelItem> pixelItems;

        @SerializedName("products")
        private List<Product> products;

        @SerializedName("missionList")
        private List<Mission> missionList;

        @SerializedName("collections")
        private List<Collection> collections;

        @Override
        public String toString() {
            // The labels here differ from the field names, for example sectionAsDBEntityList and
            // itemList.
            return "LatestResponse.LatestResult(first=" + this.isFirst() + ", end=" + this.isEnd() + ", sectionAsDBEntityList=" + this.getList() + ", lastItemModifiedAt=" + this.getLastItemModifiedAt() + ", lastProductModifiedAt=" + this.getLastProductModifiedAt() + ", lastMissionModifiedAt=" + this.getLastMissionModifiedAt() + ", lastCollectionModifiedAt=" + this.getLastCollectionModifiedAt() + ", bannerList=" + this.getBanners() + ", categoryList=" + this.getCategories() + ", itemList=" + this.getItems() + ", products=" + this.getProducts() + ", missionList=" + this.getMissionList() + ", collections=" + this.getCollections() + ")";
        }

        public boolean isFirst() {
            return first;
        }

        public boolean isEnd() {
            return end;
        }

        public List<SectionAsDBEntity> getList() {
            return sectionAsDBEntities;
        }

        public long getLastItemModifiedAt() {
            return lastItemModifiedAt;
        }

        public long getLastProductModifiedAt() {
            return lastProductModifiedAt;
        }

        public long getLastMissionModifiedAt() {
            return lastMissionModifiedAt;
        }

        public long getLastCollectionModifiedAt() {
            return lastCollectionModifiedAt;
        }

        public List<Banner> getBanners() {
            return banners;
        }

        public List<Category> getCategories() {
            return categories;
        }

        public List<PixelItem> getItems() {
            return pixelItems;
        }

        public List<Product> getProducts() {
            return products;
        }

        public List<Mission> getMissionList() {
            return missionList;
        }

        public List<Collection> getCollections() {
            return collections;
        }
    }
}
