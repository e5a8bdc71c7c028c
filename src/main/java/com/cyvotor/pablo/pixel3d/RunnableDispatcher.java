/*
 * Single-method abstraction for handing off a Runnable through post.
 */
package com.cyvotor.pablo.pixel3d;

public interface RunnableDispatcher {

    void post(Runnable runnable);

}
