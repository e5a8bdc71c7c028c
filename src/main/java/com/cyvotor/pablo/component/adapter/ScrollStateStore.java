/*
 * A process-wide singleton that stores a scroll position and an offset per integer key, in two
 * separate maps, so a list's scroll state can be saved and read back later. Lookups of an unknown
 * key return 0, and clear drops every stored value.
 */
package com.cyvotor.pablo.component.adapter;

import com.tencent.mm.opensdk.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class ScrollStateStore {

    private static ScrollStateStore instance;

    /**
     * Fixed negative keys offered to callers; firstKey's value is the key whose entry getPosition
     * logs.
     */
    public final int firstKey = -100001;
    public final int secondKey = -100003;

    private final Map<Integer, Integer> positions;
    private final Map<Integer, Integer> offsets;

    private ScrollStateStore() {
        positions = new HashMap<>();
        offsets = new HashMap<>();
    }

    public static ScrollStateStore getInstance() {
        if (instance == null) {
            synchronized (ScrollStateStore.class) {
                if (instance == null) {
                    instance = new ScrollStateStore();
                }
            }
        }
        return instance;
    }

    public void putPosition(int key, int position) {
        positions.put(key, position);
    }

    public int getPosition(int key) {

        // Logs the stored entry for key -100001 on each call before the lookup; the logging does
        // not change the result.
        for (Map.Entry<Integer, Integer> integerIntegerEntry : positions.entrySet()) {
            if (integerIntegerEntry.getKey() == -100001)
                Log.d("weeklyScrollState", "key : " + integerIntegerEntry.getKey() + " value :" + integerIntegerEntry.getValue());
        }

        return positions.containsKey(key) ? positions.get(key) : 0;
    }

    public void putOffset(int key, int offset) {
        offsets.put(key, offset);
    }

    public int getOffset(int key) {
        return offsets.containsKey(key) ? offsets.get(key) : 0;
    }

    public void clear() {
        positions.clear();
        offsets.clear();
    }
}
