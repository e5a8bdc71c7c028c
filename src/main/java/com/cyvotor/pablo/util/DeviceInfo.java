/*
 * Answers device, locale and app questions from the application context. The version name, region
 * code, advertising id and Android id hash are kept in static fields and reused once non-empty.
 * The region code can be cleared so the next lookup runs again. getLocaleTag combines the
 * configured language with the region that getRegionCode resolves.
 */
package com.cyvotor.pablo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyvotor.pablo.log.CrashLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.cyvotor.pablo.PicassoApplication;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DeviceInfo {

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isKitkatWatchOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean isGalaxyS8() {
        // Matches a case-insensitive prefix of Build.MODEL, so any model string starting with this
        // value counts.
        return CharSequenceUtils.startsWithIgnoreCase(Build.MODEL, "SM-G950N");
    }

    public static boolean isGalaxyS8Plus() { return CharSequenceUtils.startsWithIgnoreCase(Build.MODEL, "SM-G955N"); }

    private static String appVersionName;

    /**
     * Returns the cached value once it is non-empty. A failed lookup of the app's own package
     * becomes an unchecked RuntimeException.
     */
    public static String getAppVersionName() {
        if(!TextUtils.isEmpty(appVersionName)) return appVersionName;

        Context context = PicassoApplication.getAppContext();
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return appVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Not cached, so each call queries the PackageManager.
     */
    public static int getAppVersionCode() {
        Context context = PicassoApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getPackageName2() {
        return PicassoApplication.getAppContext().getPackageName();
    }

    public static Locale getLocale() {
        return PicassoApplication.getAppContext().getResources().getConfiguration().locale;
    }

    private static String regionCode;
    /**
     * Tries the SIM country, then the network country, then the configured locale's country. The
     * first two are accepted only when they are two letters after trimming: for example, SIM "kr "
     * becomes "KR". If the final result is empty, the next call repeats the whole lookup.
     */
    public static String getRegionCode() {
        if (CharSequenceUtils.isNotEmpty(regionCode)) {
            return regionCode;
        }

        TelephonyManager tm = (TelephonyManager)PicassoApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        String strCountryCode = tm.getSimCountryIso();
        if(CharSequenceUtils.isNotEmpty(strCountryCode)) {
            regionCode = strCountryCode.toUpperCase().trim();

            if(regionCode.length() == 2) {
                CrashLogger.debug("locale-(USIM)" ,"regionCode : " + regionCode);
                return regionCode;
            }
        }

        strCountryCode = tm.getNetworkCountryIso();
        if(CharSequenceUtils.isNotEmpty(strCountryCode)) {
            regionCode = strCountryCode.toUpperCase().trim();

            if(regionCode.length() == 2) {
                CrashLogger.debug("locale-(MCC)" ,"regionCode : " + regionCode);
                return regionCode;
            }
        }

        // The last fallback accepts any length, including an empty country.
        strCountryCode = getLocale().getCountry();

        regionCode = strCountryCode.toUpperCase().trim();

        CrashLogger.debug("locale-(LocaleSetting)" ,"regionCode : " + regionCode);

        return regionCode;
    }

    /**
     * Setting "" makes isNotEmpty false, which forces a fresh lookup.
     */
    public static String refreshRegionCode(boolean force) {
        if (force) {
            regionCode = "";
        }
        return DeviceInfo.getRegionCode();
    }

    public static String getLocaleTag(boolean refresh) {
        if (refresh) {
            // null has the same effect as "" in refreshRegionCode, so the region is looked up
            // again below.
            regionCode = null;
        }
        String lang = DeviceInfo.getLocale().getLanguage();
        // Chinese uses the full locale string to tell its variants apart
        if(CharSequenceUtils.startsWith(lang, "zh")) {
            // Locale.toString keeps the country, so for example Taiwan yields "zh_TW_TW", while
            // Korean with region KR yields "ko_KR".
            lang = DeviceInfo.getLocale().toString();
        }
        String country = DeviceInfo.getRegionCode();


        return (lang + "_" + country);
    }

    public static boolean isChineseRegion() {
        String region = getRegionCode();
        if (!TextUtils.isEmpty(region)) {
            // The fallback checks Locale.getDefault(), whereas the other language checks read the
            // configuration locale, so the two can disagree.
            return (region.toUpperCase(Locale.US).equals("CN"));
        } else {
            return isChineseLanguage();
        }
    }

    public static boolean isEnglish() {
        return TextUtils.equals(getLocale().getLanguage(), "en");
    }

    public static boolean isKorean() {
        return TextUtils.equals(getLocale().getLanguage(), "ko");
    }

    public static boolean isJapanese() {
        return TextUtils.equals(getLocale().getLanguage(), "ja");
    }

    public static boolean isChineseLanguage() {
        String language = Locale.getDefault().getLanguage();
        return !TextUtils.isEmpty(language) && language.toLowerCase(Locale.US).startsWith("zh");
    }

    private static String advertisingId = "";

    /**
     * The Play services lookup blocks, so it belongs off the main thread. Any of the caught
     * failures leaves advertisingId as "", so the next call tries again.
     */
    public static String getAdvertisingId() {
        if(TextUtils.isEmpty(advertisingId)) {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(PicassoApplication.getAppContext());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }

            if (adInfo == null) advertisingId = "";
            else advertisingId = adInfo.getId();
        }

        return advertisingId;
    }

    private static String androidIdHash;

    /**
     * The context is used only until a hash is cached. Later calls return the uppercase MD5 hex of
     * ANDROID_ID regardless of the context passed.
     */
    public static String getAndroidId(Context context) {
        if(!TextUtils.isEmpty(androidIdHash)) return androidIdHash;

        // 1. get android id
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 2. hash android id
        androidIdHash = md5Hex(androidId).toUpperCase();

        return androidIdHash;
    }

    /**
     * Hashes the string's default-charset bytes into 16 bytes, rendered as 32 lowercase hex
     * characters. Returns "" if MD5 is unavailable.
     */
    public static final String md5Hex(String message) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance ("MD5");
            md.update (message.getBytes());
            byte[] digest = md.digest ();
            StringBuffer sb = new StringBuffer ();
            for(byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so -1 gives "ff" rather
                // than "ffffffff".
                String hex = Integer.toHexString(b  & 0xff);
                // left-pad each byte to two hex digits
                while (hex.length() < 2) hex = "0" + hex;
                sb.append(hex);
            }
            return sb.toString ();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }


    /**
     * Walks the digits from the right to build a reversed string, adding a comma after every third
     * digit. The second loop reverses it back. For example, 1234567 becomes "765,432,1", which
     * reverses to "1,234,567".
     */
    public static String formatWithCommas(int n) {
        String formatted = ""; // will contain final formatted string
        String unformatted = String.valueOf(n); // start with total number
        char[] c = unformatted.toCharArray(); // array of characters (digits)

        int last = 0; // number of digits in the current group so far
        for(int i = c.length - 1; i >= 0; i--) { // start from the end of the string
            formatted += c[i];
            // The minus check prevents a comma before a leading sign: for -123, no comma is added,
            // giving "-123" rather than "-,123".
            if(last==2 && i!=0 && c[i-1]!='-'){ // at the end of every three digits
                last = 0;
                formatted += ","; // append a comma
            } else last++; // increment group count
        }

        String temp = "";
        c = formatted.toCharArray(); // toCharArray of formatted string
        for(int i = c.length - 1; i >= 0; i--)
            temp += c[i]; // append characters in reverse order to temp
        return temp;

    }

}
