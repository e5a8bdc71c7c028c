/*
 * Show and hide callbacks that ListenerHub invokes from startView and stopView.
 */
package com.cyvotor.pablo.component.view.listener;

public interface ViewListener {
    public void show();

    public void hide();
}
