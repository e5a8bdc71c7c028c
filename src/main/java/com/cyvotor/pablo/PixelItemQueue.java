/*
 * Lets only the first request for a pixel item be pending and parks later requests for the same
 * item. enqueue records the first request as pending and returns false; repeats go into a per-item
 * list and return true. When the work finishes, drain clears the pending entry and returns the
 * parked requests, and removeKey discards both without returning them. Every method is
 * synchronized on the queue.
 */
package com.cyvotor.pablo;

import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PixelItemQueue {
    public static class QueuedItem {
        final String key;
        final PixelItem pixelItem;
        final int index;
        final PixelItemCallback callback;

        public QueuedItem(String key, PixelItem pixelItem, int index, PixelItemCallback callback) {
            this.key = key;
            this.pixelItem = pixelItem;
            this.index = index;
            this.callback = callback;
        }

        public PixelItem getPixelItem() {
            return pixelItem;
        }

        public PixelItemCallback getCallback() {
            return callback;
        }
    }

    private Map<String, QueuedItem> pendingItems = new HashMap<>();
    private Map<String, List<QueuedItem>> queuedLists = new HashMap<>();

    /**
     * Returns if item is already queued
     */
    public synchronized boolean enqueue(String key, PixelItem pixelItem, int index, PixelItemCallback callback) {
        QueuedItem item = new QueuedItem(key, pixelItem, index, callback);

        // Entries are keyed by pixelItem.getItemId(), not by the key argument. drain and removeKey
        // must be given that item id. Three enqueues for id "A" return false, true, true, and
        // drain("A") then yields the two later requests.
        if (pendingItems.get(pixelItem.getItemId()) == null) {
            pendingItems.put(pixelItem.getItemId(), item);

            return false;
        } else {
            List<QueuedItem> queuedItems = queuedLists.get(pixelItem.getItemId());

            // A missing list for this id is created and stored before the request is added.
            if (ListUtils.isEmpty(queuedItems)) {
                queuedItems = new ArrayList<>();
                queuedLists.put(pixelItem.getItemId(), queuedItems);
            }

            queuedItems.add(item);

            return true;
        }
    }

    /**
     * Returns all queued items that matches given key
     */
    public synchronized List<QueuedItem> drain(String key) {
        pendingItems.remove(key);
        // Returns null when no request was parked for the key; the next enqueue for that id is
        // pending again.
        return queuedLists.remove(key);
    }

    public synchronized void removeKey(String key) {
        // Pending and parked requests for the key are discarded; their callbacks are never handed
        // back.
        if (pendingItems.get(key) != null) {
            pendingItems.remove(key);
        }
        if (ListUtils.isNotEmpty(queuedLists.get(key))) {
            queuedLists.remove(key);
        }
    }
}
