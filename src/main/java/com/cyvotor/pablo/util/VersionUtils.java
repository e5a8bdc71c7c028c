/*
 * Compares two dot-separated version strings part by part, reading each part as a string of
 * digits.
 */
package com.cyvotor.pablo.util;

import java.util.StringTokenizer;

public class VersionUtils {
    /**
     * Compares dot separated versions part by part, digit by digit.
     * Returns true when sourceVersion is not greater than compareVersion.
     */
    public static boolean isVersionAtMost(String sourceVersion, String compareVersion) {
        // StringTokenizer skips empty tokens, so "1..2" reads as the parts 1 and 2.
        StringTokenizer tokenizer = new StringTokenizer(sourceVersion, ".");
        StringTokenizer compToken = new StringTokenizer(compareVersion, ".");
        String numSrc;
        String numComp;
        String srcNum;
        String compNum;
        boolean result = false;
        int diff;
        do {
            // When both sides are exhausted with every part equal, the versions match, which
            // counts as at most.
            if (!tokenizer.hasMoreTokens() && !compToken.hasMoreTokens()) {
                return true;
            }
            numSrc = null;
            numComp = null;

            if (tokenizer.hasMoreTokens()) {
                numSrc = tokenizer.nextToken();
            }
            if (compToken.hasMoreTokens()) {
                numComp = compToken.nextToken();
            }

            // A side with no part left compares as empty, which padding turns into zeros. For
            // "1.2" against "1.2.0", the third parts become "0" and "0", and the result is true.
            if (numSrc == null) {
                srcNum = "";
            } else {
                srcNum = numSrc;
            }
            if (numComp == null) {
                compNum = "";
            } else {
                compNum = numComp;
            }

            int lengthSrc = srcNum.length();
            int lengthDest = compNum.length();
            int length = Math.max(lengthSrc, lengthDest);
            // the shorter part is padded with leading zeros
            if(lengthSrc < length) {
                StringBuilder sb = new StringBuilder(srcNum);
                for(int i =0; i < length -lengthSrc; i++) {
                    sb.insert(0, "0");
                }
                srcNum = sb.toString();
            }

            if(lengthDest < length) {
                StringBuilder sb = new StringBuilder(compNum);
                for(int i =0; i < length -lengthDest; i++) {
                    sb.insert(0, "0");
                }
                compNum = sb.toString();
            }
            diff = 0;
            for (int i = 0; i < length; i++) {
                // Each character is parsed on its own, so any non-digit, such as the "-" in
                // "1.0-beta", throws NumberFormatException.
                int src = Integer.parseInt("" + srcNum.charAt(i));
                int comp = Integer.parseInt("" + compNum.charAt(i));
                // After padding, digit order equals numeric order. "10" against "9" becomes "10"
                // against "09", 1 beats 0, diff is -1 and the result is false.
                diff = compareDigits(src, comp);
                if (diff != 0) {
                    // A positive diff means the compare side is larger, which gives true; a larger
                    // source digit gives false.
                    result = diff > 0;
                    break;
                }
            }
        } while(diff == 0);
        return result;
    }

    private static int compareDigits(int src, int comp) {
        // Returns -1 when src is larger, 1 when comp is larger and 0 when they are equal.
        return src > comp ? -1 : comp > src ? 1 : 0;
    }
}
