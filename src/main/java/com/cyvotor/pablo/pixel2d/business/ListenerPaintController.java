/*
 * Paint controller whose touch parts can be switched on and off together. After every
 * startPainting or resume it rebinds its TouchHandler to the new state and rebuilds the list of
 * activation listeners. activate and deactivate then pass the call to each listener in list order.
 * Drags go to the TouchHandler, and finishPainting hands it the renderer's current cell as the
 * reference point for later drag steps.
 */
package com.cyvotor.pablo.pixel2d.business;

import android.graphics.PointF;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;
import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;

import java.util.ArrayList;
import java.util.List;

public class ListenerPaintController extends PaintController implements ActivationListener {
    private TouchHandler touchHandler;
    private List<ActivationListener> listeners;

    public ListenerPaintController(PaintEvents eventBus, AdvantageManager advantage) {
        super(eventBus, advantage);
        this.touchHandler = new TouchHandler();
        this.listeners = new ArrayList<>();
    }

    @Override
    protected DrawTool createRenderer() {
        return new ToggleRenderer();
    }

    @Override
    protected void onStateChanged() {
        bindTouchHandler();
        collectListeners();
    }

    private void bindTouchHandler() {
        this.touchHandler.bindPixelData(this.pixelData, this.colorChooser);
        this.touchHandler.bindState(this.state, this.events);
    }

    private void collectListeners() {
        // The list is rebuilt from scratch because startPainting and resume replace the tool, and
        // startPainting also replaces the state, colour chooser and fill finder.
        this.listeners.clear();
        this.listeners.add(this.colorChooser);
        this.listeners.add(this.state.changeTracker);
        this.listeners.add(this.fillFinder);
        this.listeners.add(this.tool);
        this.listeners.add(this.touchHandler);
        this.listeners.add((ActivationListener) this.renderer);
    }



    @Override
    public void onDrag(float offsetX, float offsetY, float scale, PointF offset, int ptr) {
        this.touchHandler.onDrag(offsetX, offsetY, scale, offset, ptr);
    }

    @Override
    public void finishPainting() {
        this.touchHandler.setSelectedCell(this.renderer.cell);
    }

    public void setFillData(ProgressListener progressListener) {
        this.state.loadPixelData(this.pixelData, progressListener);
    }

    @Override
    public void activate() {
        com.annimon.stream.Stream.of(this.listeners).forEach(listener -> activateListener(listener));
    }

    private static void activateListener(ActivationListener listener) {
        listener.activate();
    }

    @Override
    public void deactivate() {
        com.annimon.stream.Stream.of(this.listeners).forEach(listener -> deactivateListener(listener));
    }

    private static void deactivateListener(ActivationListener listener) {
        listener.deactivate();
    }
}
