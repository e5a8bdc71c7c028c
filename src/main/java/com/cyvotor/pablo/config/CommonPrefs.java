/*
 * Stores app-wide settings in the private "common" preferences file through one lazily created
 * instance, with a typed getter and setter per key. Reads go through the SharedPrefsBase cache and
 * fall back to a per-key default when nothing is stored, while writes update that cache and the
 * file together. Getters cast whatever is stored, so each key must be written with the setter of
 * the matching type or the cast fails.
 */
package com.cyvotor.pablo.config;

import android.content.Context;
import android.text.TextUtils;

public class CommonPrefs extends SharedPrefsBase {

    private static final String PREFS_NAME = "common";

    private static final String KEY_IMAGE_DOMAIN = "key_image_domain";
    private static final String KEY_CGM_REGISTRATION_ID = "cgm_registration_id";

    private static final String KEY_LAST_DPI = "key_last_dpi";
    private static final String KEY_SHOW_TOOLTIP = "key_show_tooltip";
    private static final String KEY_SHOW_3D_TOOLTIP = "key_show_3d_tooltip";
    private static final String KEY_BADGE_COUNT = "key_badge_count";
    private static final String KEY_REALM_PREVIOUS_VERSION = "key_realm_previous_version";
    private static final String KEY_REALM_CURRENT_VERSION = "key_realm_current_version";
    private static final String KEY_LOCALE = "key_locale";
    private static final String KEY_NEED_CLEAN_3D_BITMAP = "key_need_clean_3d_text_bitmap";
    private static final String KEY_SHOW_TUTORIAL = "key_show_tutorial";
    private static final String KEY_TRY_TOAST = "key_try_toast";
    private static final String KEY_SHOWN_SAVE_TOAST = "key_shown_save_toast";

    private static CommonPrefs instance;

    // 생성자
    private CommonPrefs() {
        super(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // 인스턴스 접근하기
    public static CommonPrefs getPrefs() {
        // Created on the first call and then reused, so every caller shares one cache of the
        // file's values.
        if (instance == null) {
            instance = new CommonPrefs();
        }
        return instance;
    }

    public void setImageDomain(String imageDomain) {
        putValue(KEY_IMAGE_DOMAIN, imageDomain);
    }

    public String getImageDomain() {
        // Falls back to the built-in host until a domain has been set.
        return (String)getValueOr(KEY_IMAGE_DOMAIN, "http://admin.imagehost.example");
    }

    public String getLocale() {
        // Returns an empty string when no locale has been stored.
        return (String)getValueOr(KEY_LOCALE, "");
    }

    public void setLocale(String locale) {
        putValue(KEY_LOCALE, locale);
    }

    public String getRegistrationId() {
        final String id = (String)getValue(KEY_CGM_REGISTRATION_ID);
        // A missing key and a stored empty string both come back as null, so callers only need to
        // check for null.
        return TextUtils.isEmpty(id) ? null : id;
    }

    public void setRegistrationId(String id) {
        putValue(KEY_CGM_REGISTRATION_ID, id);
    }

    public int getLastDpi() {
        // Returns 0 until a DPI has been recorded.
        return (int)getValueOr(KEY_LAST_DPI, 0);
    }

    public void setLastDpi(int dpi) {
        putInt(KEY_LAST_DPI, dpi);
    }

    public int getShowTooltip() {
        // Stored as an int rather than a boolean, and 0 when it has never been set.
        return (int)getValueOr(KEY_SHOW_TOOLTIP, 0);
    }

    public void setShowTooltip(int depth) {
        putInt(KEY_SHOW_TOOLTIP, depth);
    }

    public int getShowTooltip3d() {
        return (int)getValueOr(KEY_SHOW_3D_TOOLTIP, 0);
    }

    public void setShowTooltip3d(int depth) {
        putInt(KEY_SHOW_3D_TOOLTIP, depth);
    }

    public int getBadgeCount() {
        return (int)getValueOr(KEY_BADGE_COUNT, 0);
    }

    public void setBadgeCount(int depth) {
        putInt(KEY_BADGE_COUNT, depth);
    }

    public void setRealmPreviousVersion(long value) {
        putLong(KEY_REALM_PREVIOUS_VERSION, value);
    }

    public void setRealmCurrentVersion(long value) {
        putLong(KEY_REALM_CURRENT_VERSION, value);
    }

    public void setNeedsClean3dTextBitmap(boolean enabled) {
        putBoolean(KEY_NEED_CLEAN_3D_BITMAP, enabled);
    }

    public boolean needsClean3dTextBitmap() {
        // Defaults to true, so the clean-up stays requested until false is stored.
        return (boolean)getValueOr(KEY_NEED_CLEAN_3D_BITMAP, true);
    }

    public int getShowTutorial() {
        return (int)getValueOr(KEY_SHOW_TUTORIAL, 0);
    }

    public void setShowTutorial(int depth) {
        putInt(KEY_SHOW_TUTORIAL, depth);
    }

    public int getTryToast() {
        return (int)getValueOr(KEY_TRY_TOAST, 0);
    }

    public void setTryToast(int depth) {
        putInt(KEY_TRY_TOAST, depth);
    }

    public boolean wasSaveToastShown() {
        // Stays false until setSaveToastShown(true) is called, so it works as a one-time flag.
        return (boolean)getValueOr(KEY_SHOWN_SAVE_TOAST, false);
    }

    public void setSaveToastShown(boolean shown) {
        putBoolean(KEY_SHOWN_SAVE_TOAST, shown);
    }
}
