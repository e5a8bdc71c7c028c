/*
 * Keeps string messages in first-in, first-out order and also pushes each one to live subscribers
 * as soon as it arrives.
 */
package com.cyvotor.pablo.api.account;

import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class MessageQueue {

    private static final String TAG = "MessageQueue";

    /**
     * Subscribers get only messages enqueued after they subscribe; the list keeps messages for
     * later polling.
     */
    private PublishSubject<String> subject = PublishSubject.create();

    public PublishSubject<String> getSubject() {
        return subject;
    }

    public SingleLiveEvent<Unit> getEvents() {
        return events;
    }

    private ArrayList<String> queue = new ArrayList<>();
    private SingleLiveEvent<Unit> events = new SingleLiveEvent<>();

    public void enqueue(String message) {
        queue.add(message);
        getSubject().onNext(message);
    }

    /**
     * Returns and removes the oldest message. An empty queue yields an empty string, not null, so
     * it looks the same as an enqueued empty message.
     */
    public String dequeue() {
        String temp = "";
        if (queue.size() > 0) {
            temp = queue.get(0);
            queue.remove(0);
        }

        return temp;
    }
}
