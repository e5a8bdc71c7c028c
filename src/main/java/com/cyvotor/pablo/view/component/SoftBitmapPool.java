/*
 * Keeps soft references to ARGB_8888 bitmaps in one shared instance, fed through the static put.
 * Each add drops bitmaps that fail the config or GLUtils.getType checks and purges references the
 * garbage collector has cleared. It then appends the new one and re-sorts the list by byte size,
 * smallest first.
 */
package com.cyvotor.pablo.view.component;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.os.Build;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SoftBitmapPool {

    private static SoftBitmapPool instance = new SoftBitmapPool();
    /**
     * Synchronized list, also guarded by the synchronized methods; the garbage collector may clear
     * entries at any time.
     */
    private final List<SoftReference<Bitmap>> pool = Collections.synchronizedList(new ArrayList<SoftReference<Bitmap>>());

    private static Comparator<SoftReference<Bitmap>> SIZE_COMPARATOR = new Comparator<SoftReference<Bitmap>>() {
        @Override
        public int compare(SoftReference<Bitmap> lhs, SoftReference<Bitmap> rhs) {
            return compareBitmaps(lhs, rhs);
        }

        public int compareBitmaps(SoftReference<Bitmap> lhs, SoftReference<Bitmap> rhs) {
            if (lhs == null || lhs.get() == null) {
                // Null or cleared references sort before live ones, and live ones go by byte size,
                // so 4 MB, cleared, 1 MB becomes cleared, 1 MB, 4 MB.
                return (rhs == null || rhs.get() == null) ? 0 : -1;
            }

            if (rhs == null || rhs.get() == null) {
                return 1;
            }

            long lhsSize = getBitmapSize(lhs.get());
            long rhsSize = getBitmapSize(rhs.get());

            if (lhsSize < rhsSize) {
                return -1;
            }

            if (lhsSize > rhsSize) {
                return 1;
            }

            return 0;
        }
    };

    /**
     * Locks the class object, while addBitmap locks the instance.
     */
    public static synchronized void put(Bitmap bitmap) {
        instance.addBitmap(bitmap);
    }

    protected synchronized void addBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        //只接受可复用的图片
        Bitmap.Config config = bitmap.getConfig();
        if (config == null || config != Bitmap.Config.ARGB_8888) {
            return;
        }

        //必须是GL申请来的
        try {
            // Only the throw matters: GLUtils.getType rejects bitmaps it cannot map to a GL type,
            // and the result is unused.
            int type = GLUtils.getType(bitmap);
        } catch (IllegalArgumentException e) {
            return;
        }

        // Walks backwards so each removal leaves the indices still to be visited in place.
        for (int i = pool.size() - 1; i >= 0; i--) {
            if (pool.get(i).get() == null) {
                pool.remove(i);
            }
        }

        pool.add(new SoftReference<>(bitmap));

        try {
            // A reference cleared by the GC during the sort may still make Collections.sort
            // throw IllegalArgumentException. The catch keeps the new entry in the list even
            // if the order is left partial.
            Collections.sort(pool, SIZE_COMPARATOR);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private static long getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        // Size depends on API level: on the oldest branch, a 100x100 ARGB_8888 bitmap is 400 row
        // bytes times 100 = 40000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        //老版本好像没有API可以获得Bitmap大小
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
