/*
 * Coordinates one painting session on a pixel image. startPainting builds the session objects in
 * dependency order: the colour state first, then the tool, colour mapper, item store, fill finder
 * and colour chooser. It then wires them into the renderer. Touches go to the renderer, while
 * progress, history and saved items are read from the state's change tracker, history list and
 * item storage. pause and resume drop and rebuild the tool without touching the state. Subclasses
 * hook in through createRenderer, onStateChanged, getTutorial and finishPainting.
 */
package com.cyvotor.pablo.pixel2d.business;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.pixel2d.business.fill.FillStrategySwitcher;
import com.cyvotor.pablo.pixel2d.business.recolor.RecolorManager;
import com.cyvotor.pablo.pixel2d.paint.ColorPaintBO;
import com.cyvotor.pablo.pixel2d.paint.StrategyManager;
import com.cyvotor.pablo.pixel2d.rule.RuleSelector;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;
import com.cyvotor.pablo.presentation.tutorial.TutorialController;

import java.util.List;

public class PaintController {
    public AdvantageManager advantage;
    public PaintEvents events;
    protected ColorPaintBO state;
    protected PixelImage pixelData;
    protected StrategyManager tool;
    protected DrawTool renderer;
    protected FillStrategySwitcher fillFinder;
    protected RecolorManager colorChooser;
    private PixelItemBuilder itemStore;
    private ColorMapHolder colorMapper;
    /**
     * Touch starts disabled. The renderer callback reports this flag for every cell, so nothing
     * can be drawn until setTouchEnabled(true).
     */
    protected boolean touchEnabled = false;
    private float zoom = 1f;
    private RuleSelector colorUsage;
    private boolean longPressing = false;

    public PaintController(PaintEvents colorAdderBO, AdvantageManager advantage) {
        this.renderer = createRenderer();
        this.colorUsage = new RuleSelector();
        if(colorAdderBO == null)
            throw new NullPointerException("colorAdderBO");
        this.events = colorAdderBO;
        this.advantage = advantage;
    }

    protected DrawTool createRenderer() {
        return new DrawTool();
    }

    protected DrawTool.ToolListener createRenderCallback() {
        return new DrawTool.ToolListener() {
            @Override
            public boolean canDrawAt(int x, int y) {
                // The position is ignored; only the enable flag decides.
                return touchEnabled;
            }

            @Override
            public void setEditMode(boolean editing) {
            }
        };
    }

    public boolean canPaintColor(int index){
        // Takes a colour index, converts it to its rank and asks whether that rank still has
        // unfilled cells.
        return state.changeTracker.isIncomplete(state.pixelData.getRankOf(index));
    }

    public void setEnabled(boolean enabled){
        setTouchEnabled(enabled);
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void startPainting(String imageID, PixelImage imageData, float zoom, ProgressListener progressListener, boolean needRestore) {
        this.pixelData = imageData;
        this.zoom = zoom;
        // Order matters here. createTool and createColorChooser read this.state, and
        // configureRenderer needs the tool and colour chooser. So the state is built first and the
        // renderer is configured last, just before the subclass hook.
        createState(imageData, imageID, progressListener);
        createTool(needRestore);
        createColorMapper(imageData);
        createItemStore(imageID, imageData);
        createFillFinder(imageData);
        createColorChooser();
        configureRenderer();
        onStateChanged();
    }

    public void resume() {
        if (this.tool != null)
            this.tool.resetAll();
        // The existing state is kept, so resuming continues from the painted grid. The new tool is
        // always told to restore.
        createTool(true);
        configureRenderer();
        onStateChanged();
    }

    public void applyBitmap(Bitmap bitmap) {
        // The mapper recycles the bitmap. The change tracker is given the new grid before
        // subscribers of the grid and pixel data are notified.
        this.state.colorGrid = this.colorMapper.loadFromBitmap(bitmap);
        this.state.changeTracker.applyGrid(this.state.colorGrid);
        events.notifyPixelDataChanged(this.pixelData, this.state.colorGrid);
    }

    protected void onStateChanged() {
    }

    private void configureRenderer() {
        this.renderer.setBitmapData(this.pixelData, colorUsage);
        this.renderer.setPixelGrid(this.state, this.events);
        this.renderer.setListener(createRenderCallback());
        this.renderer.setTools(this.tool, this.colorChooser);
        this.renderer.setZoom(this.zoom);
    }

    public void createState(PixelImage pixelData, String imageID, ProgressListener progressListener) {
        this.state = new ColorPaintBO(events.disposables, pixelData, imageID, progressListener);
    }

    private void createFillFinder(PixelImage imageData) {
        this.fillFinder = new FillStrategySwitcher();
        this.fillFinder.setBitmapData(imageData);
    }

    private void createItemStore(String imageID, PixelImage imageData) {
        this.itemStore = new PixelItemBuilder(imageID, imageData);
    }

    private void createColorMapper(PixelImage imageData) {
        this.colorMapper = new ColorMapHolder(imageData);
    }

    private void createTool(boolean needRestore) {
        this.tool = new StrategyManager();
        this.tool.configure(this.state, this.events, advantage, getTutorial(), colorUsage, needRestore);
        this.colorUsage.setAdvantage(advantage);
    }

    protected TutorialController getTutorial() {
        return null;
    }

    private void createColorChooser() {
        this.colorChooser = new RecolorManager();
        this.colorChooser.attachGrid(this.state);
    }

    public int getRemainingCount() {
        // For example, 100 cells with 37 filled gives 63.
        return this.state.changeTracker.getTotal() - this.state.changeTracker.getFilledCount();
    }

    public void reset() {
        // (0,0) is the cursor's "no previous point" value, from which PixelPainter.paintLine draws
        // no connecting run.
        state.cursor.set(0,0);
        advantage.unlock();
    }

    public void clearSelection() {
        state.cursor.set(0, 0);
    }

    public io.reactivex.Maybe<Point> findPixelsToFill(int x, int y, int changeTo) {
        // Returns the fill finder's Rx Maybe, computed against the current colour grid.
        return this.fillFinder.fill(x, y, changeTo, state.colorGrid);
    }

    public boolean hasColor(int rank) {
        return this.state.changeTracker.isIncomplete(rank);
    }

    public void onTouch(float offsetX, float offsetY, float scale, PointF offset, int ptr, boolean cursorMode) {
        // A held press forces cursor mode regardless of the caller's flag.
        renderer.handleTouch(offsetX, offsetY, scale, offset, ptr, cursorMode || longPressing);
    }

    /**
     * While set, every touch is handled as part of a held press, so a drag goes on after the
     * colour changes under it.
     */
    public void setLongPressing(boolean longPressing) {
        this.longPressing = longPressing;
    }

    public void onDrag(float offsetX, float offsetY, float scale, PointF offset, int ptr) {
    }

    public void saveState() {
        state.clearAll();
        // After the state is cleared, the grid is republished so subscribers redraw.
        events.notifyGridChanged(state.colorGrid);
    }

    public Point getLastPoint() {
        // Returns null when no history entry exists. Otherwise it gives the position of the last
        // item in the most recent history entry.
        if(state.changes.size() <= 0) return null;
        PixelItemHistory items = state.changes.get(state.changes.size() - 1);
            return new Point(items.getLastItem().getPositionX(), items.getLastItem().getPositionY());
    }

    public int getLastColor() {
        Point p;
        if(getLastPoint() != null){
            p = getLastPoint();
            // Returns the colour stored at that cell now, or 0 when there is no history.
            return state.colorGrid[p.x][p.y];
        }
        return 0;
    }

    public void setItems(List<PixelDrawingItemRealmModel> pixelDrawingItems) {
        if(pixelDrawingItems == null) return;
        state.storage.addItems(pixelDrawingItems);
    }

    public List<PixelDrawingItemRealmModel> getItems() {
        return state.storage.getItems();
    }

    public List<PixelDrawingItemRealmModel> filterItems(List<PixelDrawingItemRealmModel> pixelDrawingItems) {
        // Delegates to the item store's createMissingItems, passing the current colour grid.
        return this.itemStore.createMissingItems(pixelDrawingItems, state.colorGrid);
    }

    public List<PixelDrawingItemRealmModel> applyItems(List<PixelDrawingItemRealmModel> pixelItems) {
        // Delegates to the item store's filterVisibleItems; the colour grid is not passed.
        return this.itemStore.filterVisibleItems(pixelItems);
    }

    public void setCurrentColor(int index) {
        this.state.changeTracker.setOrderIndex(index);
    }

    public float getProgress() {
        return this.state.changeTracker.getProgress();
    }

    public int getTotalCount() {
        return this.state.changeTracker.getTotal();
    }

    public int getCompletedCount() {
        return this.state.changeTracker.getFilledCount();
    }

    public boolean hasColorMap() {
        return this.colorMapper.hasColorMap();
    }


    public void pause() {
        if (tool != null) tool.resetAll();
        // Disposes every subscription held by the events and gives them a fresh container.
        if (events != null) events.resetDisposables();
    }

    public int mapColorIndex(int originIndex) {
        // Maps an original colour index to its rank, looks up the change the state holds for that
        // rank, and returns the palette colour at that position.
        int rank = pixelData.getRankOf(originIndex);
        return pixelData.getColorAt(state.getChange(rank));
    }

    public void finishPainting() {

    }

    public void recordColor(int colorIndex) {
        this.colorUsage.setRule(colorIndex);
    }

}
