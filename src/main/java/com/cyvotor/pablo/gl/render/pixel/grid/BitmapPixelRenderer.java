/*
 * Builds one mask bitmap for each color index of a pixel image, turns those masks into textures,
 * and picks the active color from an integer model. loadBitmaps or loadBitmapsAsync has to fill
 * the inherited bitmaps array first. setPixelData uploads textures only when bitmaps exist and
 * colorIds is still null. setModel maps the model value to a rank through the image and stores it
 * in the inherited colorIndex and hasColorIndex fields.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.graphics.CanvasHelper;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import io.reactivex.Maybe;

public class BitmapPixelRenderer extends BitmapRendererBase {
    private final String tag = BitmapPixelRenderer.class.getSimpleName();

    public BitmapPixelRenderer(boolean enabled) {
        super(enabled);
    }

    /**
     * Runs createBitmaps on the io scheduler. The Maybe emits Unit once the masks exist, or
     * straight away if bitmaps was already set.
     */
    public Maybe<Unit> loadBitmapsAsync(PixelImage pixelData) {
        return Maybe.fromCallable(() -> createBitmaps(pixelData))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Unit createBitmaps(PixelImage pixelData) {

        // A non-null array means the masks were built earlier, so a repeat call does nothing and
        // the image passed in is ignored.
        if (bitmaps != null) {
            return Unit.INSTANCE;
        }
        paint = new Paint();
        // Sized by color count, so an image with 5 colors gets masks at indices 1 to 4.
        bitmaps = new Bitmap[pixelData.getColorCount()];

        // Index 0 is skipped, so bitmaps[0] stays null.
        for(int i = 1; i < pixelData.getColorCount(); i++) {
            // Each mask is drawn at the image's original size and covers the cells whose color
            // index equals i.
            bitmaps[i] = CanvasHelper.renderColorMask(paint, pixelData.getOriginalSize().x, pixelData.getOriginalSize().y,
                    pixelData.getOriginalSize().x, pixelData.getOriginalSize().y, pixelData.getPixelColorIndices(), i);
        }
        return Unit.INSTANCE;
    }

    /**
     * Does the same work as createBitmaps, but on the calling thread.
     */
    @Override
    public void loadBitmaps(PixelImage pixelData) {

        if (bitmaps != null) {
            return;
        }

        paint = new Paint();
        bitmaps = new Bitmap[pixelData.getColorCount()];


        for(int i = 1; i < pixelData.getColorCount(); i++) {
            long st = System.currentTimeMillis();
            bitmaps[i]     =   CanvasHelper.renderColorMask(paint, pixelData.getOriginalSize().x, pixelData.getOriginalSize().y,
                    pixelData.getOriginalSize().x, pixelData.getOriginalSize().y, pixelData.getPixelColorIndices(), i);

        }

    }


    @Override
    public void setPixelData(PixelImage pixelData) {
        this.pixelData = pixelData;
        // Textures are uploaded once only. If this runs before the bitmaps exist, no ids are
        // created, and later calls will try again.
        if (colorIds == null && bitmaps != null) {
            this.colorIds = new int[pixelData.getColorCount()];

            for (int i = 1; i < pixelData.getColorCount(); i++) {

                if(bitmaps[i] != null) {
                    this.colorIds[i] = GlUtils.loadTextureNearest(bitmaps[i], -1, true);
                }
            }
        }

        // Re-applies a model that was set earlier so the rank follows the new image. A model value
        // of 0 is not re-applied.
        if(model != null) {
            if (model.getValue() != 0)
                setModel(model);
        }
    }

    @Override
    public void setModel(IntValueHolder value) {
        model = value;

        // Without pixel data the model is only stored, and setPixelData applies it later.
        if(pixelData == null)
            return;

        final Integer colorIndex = pixelData.getRankOf(model.getValue());
        // A null or zero rank clears hasColorIndex and leaves the previous colorIndex in place.
        if (colorIndex == null || colorIndex == 0) {
            super.hasColorIndex = false;
            return;
        }

        this.colorIndex = colorIndex;
        super.hasColorIndex = true;
    }

}
