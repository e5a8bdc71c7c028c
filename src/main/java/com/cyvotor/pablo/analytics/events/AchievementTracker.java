/*
 * Turns each named app action into an event name plus a small parameter map and passes both to the
 * single abstract sendEvent. A subclass therefore only decides where events go and whether it
 * holds them back. Several public methods are aliases of one another, and refresh is the public
 * way to reach flush.
 */
package com.cyvotor.pablo.analytics.events;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the app's marketing events (achievements, finished pictures, shares, trials) to an
 * attribution service. Each subclass delivers the events to one service; CompositeEventSender
 * hands them to several.
 */
public abstract class AchievementTracker {

    static final String EVENT_ACHIEVEMENT_UNLOCKED = "achievement_unlocked";
    static final String EVENT_COLORING_COMPLETED = "coloring_completed";
    static final String EVENT_SNS_SHARED = "sns_shared";
    static final String EVENT_START_TRIAL = "start_trial";

    static final String PARAM_ACHIEVEMENT_TYPE = "achievement_type";
    static final String PARAM_CONTENT_TYPE = "content_type";

    /**
     * Gets either a new HashMap or an immutable empty map, so implementations must not change
     * values.
     */
    protected abstract void sendEvent(String eventName, Map<String, Object> values);

    /**
     * Sends the events still held back. Services that send at once have nothing to do here.
     */
    protected void flush() {
    }

    /**
     * Each achievement method sends its type as an Integer; the types shown here are 0, 1, 2, 4
     * and 5.
     */
    public void trackAchievementType0() {
        trackAchievement(0);
    }

    public void trackAchievementType1() {
        trackAchievement(1);
    }

    public void trackAchievementType2() {
        trackAchievement(2);
    }

    public void trackAchievementType4() {
        trackAchievement(4);
    }

    public void trackAchievementType5() {
        trackAchievement(5);
    }

    private void trackAchievement(int type) {
        Map<String, Object> values = new HashMap<>();
        values.put(PARAM_ACHIEVEMENT_TYPE, type);
        sendEvent(EVENT_ACHIEVEMENT_UNLOCKED, values);
    }

    public void sendNormalColoringCompleted() {
        sendColoringCompleted("normal");
    }

    /**
     * Same event and content type as sendNormalColoringCompleted, so the two cannot be told apart
     * once sent.
     */
    public void logItemComplete() {
        sendColoringCompleted("normal");
    }

    public void logCategoryItemComplete() {
        sendColoringCompleted("category");
    }

    public void logImportItemComplete() {
        sendColoringCompleted("import");
    }

    private void sendColoringCompleted(String contentType) {
        Map<String, Object> values = new HashMap<>();
        values.put(PARAM_CONTENT_TYPE, contentType);
        sendEvent(EVENT_COLORING_COMPLETED, values);
    }

    public void sendSnsShared() {
        sendEvent(EVENT_SNS_SHARED, Collections.emptyMap());
    }

    /**
     * A save is reported with the same sns_shared event as a share.
     */
    public void onItemSaved() {
        sendSnsShared();
    }

    public void sendFreeTrialEvent() {
        sendEvent(EVENT_START_TRIAL, Collections.emptyMap());
    }

    public void refresh() {
        flush();
    }
}
