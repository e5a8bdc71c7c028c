/*
 * A process-wide singleton that maps integer keys to PagingClipEndSnapHelper instances, so one
 * part of the app can register a helper and another can look it up by the same key.
 */
package com.cyvotor.pablo.component.adapter;

import com.cyvotor.pablo.view.component.PagingClipEndSnapHelper;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
    private static ComponentRegistry instance;
    /**
     * Plain HashMap: register replaces any earlier helper under the same key, and findView returns
     * null for an unknown key.
     */
    private final Map<Integer, PagingClipEndSnapHelper> views = new HashMap<>();

    private ComponentRegistry() {

    }

    public static ComponentRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }
        return instance;
    }

    public void register(int key, PagingClipEndSnapHelper view) {
        views.put(key, view);
    }

    public PagingClipEndSnapHelper findView(int key) {
        return views.containsKey(key) ? views.get(key) : null;
    }

    public void clear() {
        views.clear();
    }
}
