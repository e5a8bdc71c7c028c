package com.cyvotor.pablo.language;

/**
 * Owned by the application; release is called when the application terminates.
 */
public class LanguageSetter {
    public void release() {
    }
}
