/*
 * Fluent builder for ImageRequest, the paging request sent to listItems. Each setter stores one
 * field and returns the builder so calls chain, and build passes all six fields to the
 * ImageRequest constructor.
 */
package com.cyvotor.pablo.api.gallery;

public class ImageRequestBuilder {
    int pagingSize;
    String lastItemId;
    Integer sortOption;
    Integer tagSeq;
    Integer userSeq;
    Integer option;

    public ImageRequestBuilder setPagingSize(int pagingSize) {
        this.pagingSize = pagingSize;
        return this;
    }

    public ImageRequestBuilder setLastItemId(String lastItemId) {
        this.lastItemId = lastItemId;
        return this;
    }

    public ImageRequestBuilder setTagSeq(Integer tagSeq) {
        this.tagSeq = tagSeq;
        return this;
    }

    public ImageRequestBuilder setUserSeq(Integer userSeq) {
        this.userSeq = userSeq;
        return this;
    }

    public ImageRequestBuilder setOption(Integer option) {
        this.option = option;
        return this;
    }

    /**
     * Fields never set keep Java defaults, so pagingSize is 0 and the rest are null. sortOption
     * has no setter here, so it is always null and stays out of the cache key.
     */
    public ImageRequest build() {
        return new ImageRequest(pagingSize, lastItemId, sortOption, tagSeq, userSeq, option);
    }
}
