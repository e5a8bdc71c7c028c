/*
 * Null-tolerant checks on CharSequence values: emptiness, exact and case-insensitive equality,
 * prefix tests and substring search, plus a string-resource lookup. When both arguments are
 * Strings, the equality and prefix tests use String's own methods. Otherwise they walk the chars
 * one by one through regionMatches2.
 */
package com.cyvotor.pablo.util;

import android.content.Context;

import com.cyvotor.pablo.PicassoApplication;

public class CharSequenceUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * Two nulls are equal by the identity check, and one null is not. Non-String pairs are
     * compared UTF-16 unit by unit, so "abc" equals a StringBuilder holding "abc".
     */
    public static boolean contentEquals(final CharSequence cs1, final CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        // Step-wise comparison
        final int length = cs1.length();
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null equals only null. The length check comes first, so regionMatches2 never reads past
     * either end.
     */
    public static boolean equalsIgnoreCase(final CharSequence str1, final CharSequence str2) {
        if (str1 == null || str2 == null) {
            return str1 == str2;
        } else if (str1 == str2) {
            return true;
        } else if (str1.length() != str2.length()) {
            return false;
        } else {
            return regionMatches2(str1, true, 0, str2, 0, str1.length());
        }
    }

    public static boolean notContentEquals(CharSequence s1, CharSequence s2) {
        return !contentEquals(s1, s2);
    }

    public static boolean startsWithIgnoreCase(CharSequence s1, CharSequence s2) {
        return CharSequenceUtils.regionPrefixMatch(s1, s2, true);
    }

    public static boolean startsWith(CharSequence s1, CharSequence s2) {
        return CharSequenceUtils.regionPrefixMatch(s1, s2, false);
    }

    /**
     * Two nulls count as a match and one null does not. An empty cs2 matches any non-null cs1. The
     * length guard keeps regionMatches2 inside cs1.
     */
    private static boolean regionPrefixMatch(CharSequence cs1, CharSequence cs2, boolean ignoreCase) {
        if (cs1 == null || cs2 == null) {
            return cs1 == null && cs2 == null;
        }
        if (cs2.length() > cs1.length()) {
            return false;
        }
        return CharSequenceUtils.regionMatches2(cs1, ignoreCase, 0, cs2, 0, cs2.length());
    }

    /**
     * Both sides go through toString, so any CharSequence works. A null on either side gives
     * false.
     */
    public static boolean contains2(CharSequence s, CharSequence searchChar) {
        if (s == null || searchChar == null) {
            return false;
        } else {
            return s.toString().contains(searchChar.toString());
        }
    }

    /**
     * Callers must pass ranges that lie inside both sequences, since charAt is not guarded. Under
     * ignoreCase, chars that differ still match when their upper-case or lower-case forms agree,
     * as with 'A' and 'a'.
     */
    private static boolean regionMatches2(final CharSequence cs, final boolean ignoreCase, final int thisStart,
                                          final CharSequence substring, final int start, final int length) {
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;

        while (tmpLen-- > 0) {
            char c1 = cs.charAt(index1++);
            char c2 = substring.charAt(index2++);

            if (c1 == c2) {
                continue;
            }

            if (!ignoreCase) {
                return false;
            }

            // The same check as in String.regionMatches():
            if (Character.toUpperCase(c1) != Character.toUpperCase(c2)
                    && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Resolves through the application context, so it works outside any Activity.
     */
    public static String getString2(int resId) {
        Context context = PicassoApplication.getAppContext();
        return context.getString(resId);
    }

}
