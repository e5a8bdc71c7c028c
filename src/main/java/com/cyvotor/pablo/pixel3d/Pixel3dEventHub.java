/*
 * Process-wide hub of Rx relays for text, toggle and default-item events; it is created lazily and
 * rebuilt after release.
 */
package com.cyvotor.pablo.pixel3d;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.cyvotor.pablo.common.Unit;

import java.util.concurrent.atomic.AtomicBoolean;

public class Pixel3dEventHub {
    private static Pixel3dEventHub instance;
    /**
     * Static, so the reset request outlives the released instance it was set on.
     */
    private static AtomicBoolean resetRequested = new AtomicBoolean(false);

    /**
     * BehaviorRelay keeps the latest text for new subscribers, whereas the publish relays deliver
     * only events emitted after a subscription.
     */
    private BehaviorRelay<String> textSubject = BehaviorRelay.create();
    private PublishRelay<Boolean> toggleSubject = PublishRelay.create();
    private PublishRelay<Unit> itemSubject = PublishRelay.create();

    public PublishRelay<Boolean> getToggleSubject() {
        return toggleSubject;
    }

    public PublishRelay<Unit> getItemSubject() {
        return itemSubject;
    }

    private Pixel3dEventHub() {
    }

    public static Pixel3dEventHub getInstance() {
        if (instance == null || resetRequested.get()) {
            initInstance();
        }
        return instance;
    }

    public static void initInstance() {
        // getAndSet clears the flag while replacing, so one release leads to one new instance.
        if (instance == null || resetRequested.getAndSet(false)) {
            instance = new Pixel3dEventHub();
        }
    }

    public void emitText(String text) {

        textSubject.accept(text);

    }

    public void emitToggle() {
        toggleSubject.accept(true);
    }

    public void emitDefaultItem() {
        itemSubject.accept(Unit.INSTANCE);
    }

    /**
     * After this call, the next getInstance() or initInstance() call replaces this released
     * object with a new one.
     */
    public void release() {

        // The emit methods on this object then hit null relays; only a hub fetched again through
        // getInstance has live ones.
        textSubject = null;
        toggleSubject = null;
        itemSubject = null;

        resetRequested.set(true);
    }
}
