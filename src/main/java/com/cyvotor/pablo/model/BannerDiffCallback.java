/*
 * Supplies DiffUtil with the old and new banner lists so it can work out row updates. Item
 * identity is decided by bannerSeq alone, and content equality by schedule, ordering, alignment,
 * service code and four text fields. DiffUtil asks areContentsTheSame only for pairs that
 * areItemsTheSame has already matched.
 */
package com.cyvotor.pablo.model;

import android.support.v7.util.DiffUtil;

import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.ListUtils;

import java.util.List;

public class BannerDiffCallback extends DiffUtil.Callback {

    private List<Banner> oldBanners;
    private List<Banner> newBanners;


    public BannerDiffCallback(List<Banner> oldBanners, List<Banner> newBanners) {
        this.oldBanners = oldBanners;
        this.newBanners = newBanners;
    }


    @Override
    public int getOldListSize() {
        // The size call runs only when ListUtils.isEmpty does not accept the list; otherwise
        // DiffUtil is told 0 and never asks for a position in it.
        return ListUtils.isEmpty(oldBanners) ? 0 :oldBanners.size();
    }

    @Override
    public int getNewListSize() {
        return ListUtils.isEmpty(newBanners) ? 0 : newBanners.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Banner oldBanner = oldBanners.get(oldItemPosition);
        Banner newBanner = newBanners.get(newItemPosition);

        // A banner whose seq is unchanged counts as the same row even if every other field
        // changed; those changes are caught by areContentsTheSame instead.
        return oldBanner.getBannerSeq() == newBanner.getBannerSeq();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Banner oldBanner = oldBanners.get(oldItemPosition);
        Banner newBanner = newBanners.get(newItemPosition);

        // Text fields go through CharSequenceUtils.contentEquals so equal text held in distinct
        // objects still matches; one differing field makes DiffUtil rebind the row.
        return oldBanner.getStartAt() == newBanner.getStartAt()
                && oldBanner.getEndAt() == newBanner.getEndAt()
                && oldBanner.getSortOrder() == newBanner.getSortOrder()
                && oldBanner.getAlign() == newBanner.getAlign()
                && oldBanner.getServiceCode() == newBanner.getServiceCode()
                && CharSequenceUtils.contentEquals(oldBanner.getBgColor(), newBanner.getBgColor())
                && CharSequenceUtils.contentEquals(oldBanner.getScheme(), newBanner.getScheme())
                && CharSequenceUtils.contentEquals(oldBanner.getBannerPath(), newBanner.getBannerPath())
                && CharSequenceUtils.contentEquals(oldBanner.getBannerId(), newBanner.getBannerId());
    }
}
