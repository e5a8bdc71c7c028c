/*
 * Fills the shared HostBlocklist singleton when the application starts. It reads a bundled asset
 * line by line, decodes the joined text into a JSON array and adds each element to the singleton's
 * hosts. Any failure while reading or parsing is logged and swallowed, so startup always reaches
 * the callback registration.
 */
package rm.aa.adremover;

import blocklist.HostBlocklist;
import callbacks.LifecycleCallbacks;
import decoder.StringDecoder;

import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.PicassoApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class RMApplication extends PicassoApplication {
    @Override
    public final void onCreate() {
        super.onCreate();
        HostBlocklist blocklist = HostBlocklist.getInstance();
        try {
            InputStream open = getAssets().open(StringDecoder.decode("", ""));
            StringBuffer stringBuffer = new StringBuffer();
            if (open != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(open);
                BufferedReader bufferData = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferData.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Line breaks are dropped, so lines "ab" and "cd" join as "abcd" before
                    // decoding.
                    stringBuffer.append(readLine);
                }
                open.close();
            }
            // An empty or unreadable asset leaves the blocklist untouched.
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                // The asset content is encoded; decode it into a JSON array of entries
                JSONArray jSONArray = new JSONArray(StringDecoder.decode(stringBuffer.toString(), StringDecoder.decode("", "")));
                for (int i = 0; i < jSONArray.length(); i++) {
                    // An exception partway through keeps the hosts that were already added.
                    blocklist.hosts.add(jSONArray.getString(i));
                }
            }
        } catch (Exception e) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e);
            e.printStackTrace();
        }
        // This sits outside the try, so it runs even if loading fails.
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }
}
