// Stand-in for OpenCV's Android loader org.opencv.android.OpenCVLoader (not in the served org.openpnp:opencv): loads the served package's native library.
package org.opencv.android;

public class OpenCVLoader {

    /**
     * Loads the OpenCV native library bundled with the served package for this machine; returns
     * false when none fits.
     */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
