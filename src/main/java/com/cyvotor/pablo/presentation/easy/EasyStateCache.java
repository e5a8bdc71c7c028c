/*
 * Keeps easy-mode states in memory, keyed by package name, next to two values persisted through
 * EasyPreferences: the last-use date and the tooltip state. loadState looks a state up on
 * subscription and touches it so it counts as recently used. evictOldestState drops the least
 * recently touched entry once more than 100 are held.
 */
package com.cyvotor.pablo.presentation.easy;

import com.annimon.stream.Stream;

import io.reactivex.Observable;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

public class EasyStateCache {

    private EasyPreferences preferences;

    private static final int MAX_STATE_ITEMS_COUNT = 100;

    private Map<String, BaseEasyState> states = new HashMap<>();

    public EasyStateCache(EasyPreferences preferences) {
        this.preferences = preferences;
    }

    public void setLastUseDate(long timeInMillis) {
        preferences.lastUseDate().set(timeInMillis);
    }

    public long getLastUseDate() {
        // Returns 0 when no date has been stored.
        return preferences.lastUseDate().get();
    }

    public boolean isTooltipPending() {
        return preferences.tooltipState().get() == 0;
    }

    public void markTooltipShown() {
        preferences.tooltipState().set(1);
    }

    /**
     * Replaces any state under the same key; the size limit is applied only when evictOldestState
     * is called.
     */
    public void putState(String packageName, BaseEasyState state) {
        this.states.put(packageName, state);
    }

    public Observable<BaseEasyState> loadState(String packageName) {
        // The lookup is deferred until subscription and repeats for every subscriber.
        return Observable.fromCallable((Callable<BaseEasyState>) () -> findState(packageName));
    }

    private BaseEasyState findState(String packageName) {
        BaseEasyState state = states.get(packageName);

        if (state == null) {
            // A missing key yields the shared EMPTY state, since an RxJava 2 fromCallable
            // returning null would end in an error instead.
            return EasyState.EMPTY;
        } else {
            // Refreshing the timestamp moves this entry to the back of the eviction order.
            state.touch();
            return state;
        }
    }

    public void evictOldestState() {
        // At most one entry goes per call, and only past 100 entries: 101 drops to 100, so calling
        // this after every putState keeps the map at 100 or fewer.
        if (states.size() > MAX_STATE_ITEMS_COUNT) {
            // key of the least recently touched state
            String targetKey = Stream.of(states.entrySet())
                    .sorted((Comparator<Map.Entry>) EasyStateCache::compareByTimestamp)
                    .findFirst()
                    .map((com.annimon.stream.function.Function<Map.Entry, String>) EasyStateCache::keyOf)
                    .orElse("");

            if (StringUtils.isNotEmpty(targetKey)) {
                states.remove(targetKey);
            }
        }

    }

    /**
     * Sorts ascending, so the oldest comes first: timestamps 500 and 300 give a positive result,
     * 300 sorts first and its key is evicted. Entries with a null side compare as equal.
     */
    private static int compareByTimestamp(Map.Entry entry1, Map.Entry entry2) {
        if (entry1 == null || entry2 == null || entry1.getValue() == null || entry2.getValue() == null) {
            return 0;
        } else {
            return Long.compare(((BaseEasyState) entry1.getValue()).getTimestamp(), ((BaseEasyState) entry2.getValue()).getTimestamp());
        }
    }

    private static String keyOf(Map.Entry entry) {
        return (String) entry.getKey();
    }

}
