/*
 * Row model for view type 14 carrying the title, subtitle, background path and colour, image type
 * and scheme of one preview, plus a position index.
 */
package com.cyvotor.pablo.model;

import android.support.v7.widget.RecyclerView;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 프리뷰 섹션에 필요한 데이터를 모은 ViewData용 class
 */
@Getter
@EqualsAndHashCode
@ToString
public class PreviewBannerSectionViewData extends SectionViewData {
    String title;
    String subTitle;
    String bgPath;
    String bgColor;
    int imageType;
    String scheme;

    int index;

    public PreviewBannerSectionViewData(String sectionId, String title, String subTitle, String bgPath, String bgColor, int imageType, String scheme, int index) {
        this.sectionId = sectionId;
        this.sectionViewType = 14;

        this.title = title;
        this.subTitle = subTitle;
        this.bgPath = bgPath;
        this.bgColor = bgColor;
        this.imageType = imageType;
        this.scheme = scheme;

        this.index = index;
    }

    @Override
    public long getItemId() {
        if (this.sectionId == null) {
            return RecyclerView.NO_ID;
        }

        // The id uses none of the content fields: two preview rows with index 0 both map to
        // "14_0".hashCode() whatever their titles.
        String id = String.valueOf(this.sectionViewType)+"_"+index;
        return id.hashCode();
    }
}
