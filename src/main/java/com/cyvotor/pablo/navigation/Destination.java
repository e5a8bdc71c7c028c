/*
 * Names the screens a deep link can open, each as a tab value from Tab plus a position inside that
 * tab. SchemeParser sends them in PlaybackSelection events. The import positions come from
 * PixelationPagerAdapter's tab indexes, and the More positions are not in declaration order.
 */
package com.cyvotor.pablo.navigation;

import com.cyvotor.pablo.presentation.pixelation.PixelationPagerAdapter;

public enum Destination {

    Setting(Tab.More.getValue(), 5),
    Store(Tab.More.getValue(), 0),
    Mission(Tab.More.getValue(), 1),
    CollectionList(Tab.More.getValue(), 3),
    CategoryList(Tab.More.getValue(), 4),
    ImportMY(Tab.Import.getValue(), PixelationPagerAdapter.PixelationTab.MY.index),
    ImportSHARE(Tab.Import.getValue(), PixelationPagerAdapter.PixelationTab.SHARE.index),
    GalleryPopular(Tab.Gallery.getValue(), 0),
    GalleryRecent(Tab.Gallery.getValue(), 1),
    GalleryLike(Tab.Gallery.getValue(), 2);

    private int tabIndex;
    private int position;

    Destination(int tabIndex, int position) {
        this.tabIndex = tabIndex;
        this.position = position;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getPosition() {
        return position;
    }
}
