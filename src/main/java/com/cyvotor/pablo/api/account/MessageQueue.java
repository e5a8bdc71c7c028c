package com.cyvotor.pablo.api.account;

import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;

import io.reactivex.j.b_2;

import java.util.ArrayList;

/**
 * Messages are kept in FIFO order, and each one is also pushed to the subject as it is enqueued.
 */
public class MessageQueue {

    private static final String TAG = "a";

    private b_2<String> subject = b_2.b();

    public b_2<String> getSubject() {
        return subject;
    }

    public SingleLiveEvent<Unit> getEvents() {
        return events;
    }

    private ArrayList<String> queue = new ArrayList<>();
    private SingleLiveEvent<Unit> events = new SingleLiveEvent<>();

    public void enqueue(String message) {
        queue.add(message);
        getSubject().a_(message);
    }

    /**
     * Removes and returns the oldest message, or an empty string when the queue is empty.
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
