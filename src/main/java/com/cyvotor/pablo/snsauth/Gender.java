/*
 * Gender read from a social profile, each value carrying a one-letter code, with UNDEFINED for
 * anything not recognised.
 */
package com.cyvotor.pablo.snsauth;

public enum Gender {
    FEMALE("F"),
    MALE("M"),
    UNDEFINED("U");

    Gender(String code) { this.code = code; }

    String code;
}
