// Stand-in for the WeChat Open SDK (not served): com.tencent.mm.opensdk.utils.Log, the SDK's debug logger; forwards to android.util.Log.
package com.tencent.mm.opensdk.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
