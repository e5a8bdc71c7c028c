/*
 * Holds button and icon sizes converted from dp to whole pixels once at class load, plus codes for
 * playback actions.
 */
package com.cyvotor.pablo.pixel3d;

import com.cyvotor.pablo.util.DisplayUtils;

public class Pixel3dConstants {
    public static final int BUTTON_SIZE = (int) DisplayUtils.dipToPx(40.5f);
    public static final int ICON_SIZE = (int) DisplayUtils.dipToPx(30f);

    public enum PlaybackAction {
        RESUME(0),
        PAUSE(1),
        IS_RESUMED(2),
        IS_PAUSED(3);

        private int code;

        PlaybackAction(int code) {
            this.code = code;
        }
    }


}
