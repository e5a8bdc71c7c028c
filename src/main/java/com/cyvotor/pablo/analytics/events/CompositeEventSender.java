/*
 * Events and flushes go to each registered sender in turn. The inherited track methods build each
 * event once for all of them.
 */
package com.cyvotor.pablo.analytics.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every event to each added sender, in the order they were added.
 */
public class CompositeEventSender extends AchievementTracker {

    /**
     * Copy-on-write, so a sender can be added while events are delivered, and each loop sees the
     * list as it was when it began.
     */
    private final List<AchievementTracker> senders = new CopyOnWriteArrayList<>();

    public void addSender(AchievementTracker sender) {
        senders.add(sender);
    }

    @Override
    protected void sendEvent(String eventName, Map<String, Object> values) {
        for (AchievementTracker sender : senders) {
            sender.sendEvent(eventName, values);
        }
    }

    @Override
    protected void flush() {
        for (AchievementTracker sender : senders) {
            sender.flush();
        }
    }
}
