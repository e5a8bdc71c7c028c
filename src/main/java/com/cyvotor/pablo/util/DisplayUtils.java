/*
 * Reports display facts for layout through the application context: screen size, full physical
 * size, density bucket, navigation-bar presence and height, and dp-to-pixel conversion. Sizes are
 * cached in static fields per orientation, chosen by isPortrait. The first lookup in an
 * orientation queries the WindowManager, and later calls reuse that Point until clearSizeCache or
 * clearRealSizeCache resets it. The navigation-bar helpers combine the framework setting, its
 * height resource and an API-level check to add or remove a bottom margin on a view.
 */
package com.cyvotor.pablo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyvotor.pablo.PicassoApplication;

public class DisplayUtils {

    private static Point cachedPortraitSize;
    private static Point cachedLandscapeSize;
    private static Point cachedPortraitAltSize;
    private static Point cachedLandscapeAltSize;

    private static Point cachedPortraitRealSize;
    private static Point cachedLandscapeRealSize;

    public static String densityBucket;

    public static float cachedScale = -1;

    /**
     * The cached Point itself is returned, so a caller that changes it changes later results. On
     * failure a fixed 480x800 or 800x480 is returned without caching, so the next call queries
     * again.
     */
    public static Point getScreenSize() {
        if (isPortrait(PicassoApplication.getAppContext().getResources().getConfiguration())) {
            if (cachedPortraitSize == null) {
                try {
                    WindowManager wm = (WindowManager) PicassoApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();

                    cachedPortraitSize = new Point(display.getWidth(), display.getHeight());
                } catch (Exception e) {
                    return new Point(480, 800);
                }
            }
            return cachedPortraitSize;
        } else {
            if (cachedLandscapeSize == null) {
                try {
                    WindowManager wm = (WindowManager) PicassoApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();

                    cachedLandscapeSize = new Point(display.getWidth(), display.getHeight());
                } catch (Exception e) {
                    return new Point(800, 480);
                }
            }
            return cachedLandscapeSize;
        }
    }

    /**
     * Starts from the app-visible size. In portrait only, it switches to Display.getRealSize in
     * two cases: the framework reports a navigation bar yet hasSoftNavigationBar is false, or the
     * device is one of the two named models. Landscape keeps the visible size.
     */
    public static Point getRealScreenSize() {
        if (isPortrait(PicassoApplication.getAppContext().getResources().getConfiguration())) {
            if (cachedPortraitRealSize == null) {
                try {
                    WindowManager wm = (WindowManager) PicassoApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    cachedPortraitRealSize = new Point(display.getWidth(), display.getHeight());
                    if ((hasNavigationBarSetting() && !hasSoftNavigationBar()) || DeviceInfo.isGalaxyS8() || DeviceInfo.isGalaxyS8Plus()) {
                        wm.getDefaultDisplay().getRealSize(cachedPortraitRealSize);
                    }
                } catch (Exception e) {
                    return new Point(480, 800);
                }
            }
            return cachedPortraitRealSize;
        } else {
            if (cachedLandscapeRealSize == null) {
                try {
                    WindowManager wm = (WindowManager) PicassoApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();

                    cachedLandscapeRealSize = new Point(display.getWidth(), display.getHeight());
                } catch (Exception e) {
                    return new Point(800, 480);
                }
            }
            return cachedLandscapeRealSize;
        }
    }

    /**
     * True when the visible area differs from the full physical size, e.g. 1080x1794 against
     * 1080x1920. It queries the display on every call.
     */
    public static boolean hasSoftNavigationBar() {
        WindowManager wm = (WindowManager) PicassoApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point(display.getWidth(), display.getHeight());
        Point realSize = new Point();
        wm.getDefaultDisplay().getRealSize(realSize);

        return !size.equals(realSize);
    }

    /**
     * Cached sizes never refresh on their own. Call these after the display changes so the next
     * lookup queries the WindowManager again.
     */
    public static void clearRealSizeCache() {
        cachedLandscapeRealSize = null;
        cachedPortraitRealSize = null;
    }

    public static void clearSizeCache() {
        cachedLandscapeSize = null;
        cachedPortraitSize = null;
        cachedLandscapeAltSize = null;
        cachedPortraitAltSize = null;
    }

    /**
     * Buckets by densityDpi: above 480 is XXXHDPI, 321 to 480 is XXHDPI, 241 to 320 is XHDPI, and
     * anything lower, including 160, is HDPI. A 420 dpi screen gives XXHDPI, and the result is
     * kept in densityBucket from then on.
     */
    public static String getDensityBucket() {
        if (densityBucket == null) {
            DisplayMetrics metrics = PicassoApplication.getAppContext().getResources().getDisplayMetrics();
            float density = metrics.densityDpi;
            if (density > 480) {
                densityBucket = "XXXHDPI";
            } else if (density > 320) {
                densityBucket = "XXHDPI";
            } else if (density > 240) {
                densityBucket = "XHDPI";
            } else {
                densityBucket = "HDPI";
            }
        }
        return densityBucket;
    }

    public static boolean hasNavigationBarSetting() {
        // An id of 0 means the framework resource is absent, which counts as no navigation bar.
        final int id = PicassoApplication.getAppContext().getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && PicassoApplication.getAppContext().getResources().getBoolean(id);
    }

    public static int getNavigationBarHeight() {
        int result = 0;

        int resourceId = PicassoApplication.getAppContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = PicassoApplication.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean shouldPadNavigationBar() {
        return DeviceInfo.isLollipopOrLater() && hasNavigationBarSetting();
    }

    // returns true if the view was padded, false if not needed.
    public static boolean addNavigationBarMargin(View view) {
        if (shouldPadNavigationBar()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.bottomMargin += getNavigationBarHeight();
            view.setLayoutParams(params);
            return true;
        }
        return false;
    }

    // returns true if the view was readjusted, false if not needed.
    public static boolean removeNavigationBarMargin(View view) {
        if (shouldPadNavigationBar()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.bottomMargin -= getNavigationBarHeight();
            view.setLayoutParams(params);
            return true;
        }
        return false;
    }

    public static boolean isPortrait(Configuration configuration) {

        // Any orientation other than landscape, including undefined, counts as portrait.
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;

    }

    /**
     * Multiplies by the display density, so 16 dp at density 2.625 gives 42 px. A null context
     * yields 0.
     */
    public static float dipToPxWithContext(Context context, float dip) {
        if (context == null)
            return 0f;

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static float dipToPx(float dip) {
        Context context = PicassoApplication.getAppContext();

        return dipToPxWithContext(context, dip);
    }
}
