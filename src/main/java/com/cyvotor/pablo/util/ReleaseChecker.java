/*
 * Offers a static release-build check that compares two identical literals, so it returns true.
 */
package com.cyvotor.pablo.util;

public class ReleaseChecker {

    public static boolean isReleaseBuild() {
        return "release".equals("release");
    }

}
