/*
 * Holds shared layout sizes as static fields; baseOffset and indicatorSize are converted from dp
 * to pixels once, when the class loads.
 */
package com.cyvotor.pablo.component.view;

import com.cyvotor.pablo.util.DisplayUtils;

public class ViewDimens {

    public static float baseOffset = DisplayUtils.dipToPx(60f);
    public static int maxWidth = 720;
    public static int minWidth = 150;
    public static final int indicatorSize = (int)DisplayUtils.dipToPx(195f);

    public static int scrollOffset = 0;
    public static int viewWidth = 720;
    public static int viewHeight = 720;
}
