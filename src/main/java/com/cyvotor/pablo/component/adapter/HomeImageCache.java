package com.cyvotor.pablo.component.adapter;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide cache of home list images, sized to an eighth of the heap and counted in bytes.
 */
public class HomeImageCache extends LruCache<String, Bitmap> {
    private static HomeImageCache instance;

    private HomeImageCache(int maxBytes) {
        super(maxBytes);
    }

    public static synchronized HomeImageCache getInstance() {
        if (instance == null) {
            instance = new HomeImageCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    public void clear() {
        evictAll();
    }
}
