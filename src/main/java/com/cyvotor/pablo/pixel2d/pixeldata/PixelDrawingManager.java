/*
 * Builds a PixelDrawingItem from a PaintController's items, a miss count and Stopwatch time, and
 * writes the item positions as a comma-separated list of linear pixel indices; it also saves the
 * coloring and thumbnail PNGs. setConfig supplies the width and directory that createItemAsync
 * uses for that file, so it must run first. createItemAsync runs createItem and then saveItems on
 * the RxJava io scheduler.
 */
package com.cyvotor.pablo.pixel2d.pixeldata;

import android.graphics.Bitmap;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.Stopwatch;
import com.cyvotor.pablo.pixel2d.business.PaintController;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;

import io.reactivex.Maybe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class PixelDrawingManager {

    /**
     * Row length used to turn (x, y) into x + y * width when saving; directory is the sequence key
     * passed to saveItems.
     */
    private int width = 1;
    private String directory = "";
    public String name = "";

    public void setConfig(int width, String directory, String name) {
        this.width = width;
        this.directory = directory;
        this.name = name;
    }

    /**
     * With a null controller or stopwatch the item comes back with none of these fields set.
     * Otherwise numOfCurrentPixels starts as the item count and numOfPixels as the completed
     * count. When createNumOfPixels is true, fewer completed than items (say 100 of 120) sends the
     * list through applyItems and sets the current count to 100. Otherwise filterItems runs only
     * when the total count differs from the item count, and the current count becomes the filtered
     * size.
     */
    public PixelDrawingItem createItem(int miss, PaintController paintController, Stopwatch stopwatch, boolean createNumOfPixels) {
        PixelDrawingItem drawingItem = new PixelDrawingItem();

        if (paintController != null && stopwatch != null) {

            drawingItem.setItemModels(paintController.getItems());
            drawingItem.setMissCount(miss);
            drawingItem.setElapseTime(stopwatch.getTotalMillis());
            drawingItem.setNumOfCurrentPixels(drawingItem.getItemModels().size());
            drawingItem.setNumOfPixels(paintController.getCompletedCount());
            drawingItem.setLastIndex(paintController.getLastColor());

            if (createNumOfPixels) {
                if (paintController.getCompletedCount() < drawingItem.getItemModels().size()) {
                    drawingItem.setItemModels(paintController.applyItems(drawingItem.getItemModels()));
                    drawingItem.setNumOfCurrentPixels(paintController.getCompletedCount());
                } else {
                    if (paintController.getTotalCount() != drawingItem.getNumOfCurrentPixels()) {
                        drawingItem.setItemModels(paintController.filterItems(drawingItem.getItemModels()));
                        drawingItem.setNumOfCurrentPixels(drawingItem.getItemModels().size());
                    }
                }
            }
        }

        return drawingItem;
    }

    /**
     * Work is deferred until subscription; createAndSave never returns null, so the Maybe emits
     * one item or an error, never empty.
     */
    public Maybe<PixelDrawingItem> createItemAsync(int miss, PaintController paintController, Stopwatch stopwatch, boolean createNumOfPixels) {


        return Maybe.fromCallable(() -> createAndSave(paintController, stopwatch, miss, createNumOfPixels)).subscribeOn(io.reactivex.schedulers.Schedulers.io());


    }

    /**
     * Repeats createItem's null guard so that nothing is written when the controller or stopwatch
     * is missing.
     */
    private PixelDrawingItem createAndSave(PaintController paintController, Stopwatch stopwatch, int miss, boolean createNumOfPixels) {
        if (paintController == null || stopwatch == null)
            return new PixelDrawingItem();

        PixelDrawingItem drawingItem = createItem(miss, paintController, stopwatch, createNumOfPixels);
        saveItems(directory, drawingItem.getItemModels(), width);
        return drawingItem;
    }

    /**
     * Both files go under folderName/id, the same folder where PixelImage.loadImages looks for the
     * coloring image.
     */
    public void saveBitmaps(Bitmap coloringBmp, Bitmap thumbnailBmp, String folderName, int id) {
        ImageUtils.savePng(coloringBmp, FileUtil.getItemFilePath(folderName + "/" + id, "coloring", ".png"), 100);
        ImageUtils.savePng(thumbnailBmp, FileUtil.getItemFilePath(folderName + "/" + id, "thumbnail", ".png"), 100);
    }

    /**
     * Overwrites the file for drawingMetaName/0 with one index and a comma per model. For example,
     * x 2, y 1 and width 30 give 32, and the file reads "32,". Null models leave an empty file.
     * Returns false when opening, writing or closing fails; a return in the finally block replaces
     * the earlier result.
     */
    public boolean saveItems(String drawingMetaName, List<PixelDrawingItemRealmModel> models, int width) {
        File drawingFile = new File(FileUtil.getDrawingSequencePath(drawingMetaName + "/" + 0));

        FileOutputStream outputStream = null;
        OutputStreamWriter outputStreamWriter = null;

        try {
            outputStream = new FileOutputStream(drawingFile, false);
            outputStreamWriter = new OutputStreamWriter(outputStream, "utf-8");
            if (models != null) {
                for (PixelDrawingItemRealmModel model : models) {
                    outputStreamWriter.append(String.valueOf(model.getPositionX() + model.getPositionY() * width));
                    outputStreamWriter.append(",");
                }
            }

        } catch (IOException ex) {
            return false;
        } finally {
            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }

        }

        return true;

    }

}
