/*
 * Turns a stack of overlay images into LayeredPixels for the drawing code. calculateOverlay
 * decodes every overlay resource at the target size, then computeOverlayLayers sorts each overlay
 * pixel that lands on the pixel image either into the base color maps or into the map of the first
 * layer opaque enough at that point. The result is kept in cachedLayers and returned on every
 * later call, whatever arguments that call passes. All overlay bitmaps are recycled once they have
 * been processed.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.annimon.stream.IntPair;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.log.LogHelper;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class OverlayProcessor {
    /**
     * Its alpha of 125 is the cut-off: overlay pixels with alpha at or above it count as opaque,
     * and lower ones count as transparent.
     */
    public static final int SHADOW_COLOR = Color.argb(125, 0, 0, 0);
    private static final int SHADOW_ALPHA = Color.alpha(OverlayProcessor.SHADOW_COLOR);

    private LayeredPixels cachedLayers;

    public Single<LayeredPixels> calculateOverlay(List<Integer> overlayIds,
                                             int imageSize,
                                             Bitmap scaledToPixels,
                                             int outlineIndex,
                                             final int opaqueLayerIndex) {
        // Once the layers are computed, the cache answers every call, even one with different ids
        // or sizes.
        if (cachedLayers != null) {
            return Single.just(cachedLayers);
        }

        // Each overlay is decoded synchronously into a single-item Flowable, so the collected list
        // keeps the order of overlayIds, and list positions become layer numbers. Nothing runs
        // until the Single is subscribed; doOnSuccess fills cachedLayers, and the map step reads
        // it back.
        return Flowable.fromIterable(overlayIds).flatMap((io.reactivex.functions.Function<Integer, org.reactivestreams.Publisher<Bitmap>>) overlayId -> loadScaledOverlay(imageSize, overlayId))
                .toList()
                .doOnSuccess(overlays -> {
                    applyOverlayLayers(scaledToPixels, outlineIndex, opaqueLayerIndex, overlays);
                })
                .map(this::getCachedLayers);
    }

    /**
     * Decodes without density scaling and resizes to an imageSize square with filtering off.
     * createScaledBitmap may return the same bitmap when no resize is needed, so the source is
     * recycled only when a new bitmap was made.
     */
    private static org.reactivestreams.Publisher<Bitmap> loadScaledOverlay(int imageSize, Integer overlayId) {
        long time = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), overlayId, options);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, false);
        if (scaledBitmap != bitmap)
            bitmap.recycle();
        Log.d("test", "getOverlayPixelData: " + (System.currentTimeMillis() - time));
        return Flowable.just(scaledBitmap);
    }

    private void applyOverlayLayers(Bitmap scaledToPixels, int outlineIndex, final int opaqueLayerIndex, List<Bitmap> overlays) {
        computeOverlayLayers(scaledToPixels, overlays, outlineIndex, opaqueLayerIndex);
    }

    private LayeredPixels getCachedLayers(List<Bitmap> o) {
        return cachedLayers;
    }

    /**
     * A negative lastLayerIndex turns off the transparency test on that layer. Every overlay comes
     * from loadScaledOverlay at the same size, so coordinates taken from layer 0 are valid in
     * every layer.
     */
    private void computeOverlayLayers(Bitmap scaledToPixels, List<Bitmap> imageLayers, int outlineIndex, final int lastLayerIndex) {
        long time = System.currentTimeMillis();
        if (ListUtils.isEmpty(imageLayers))
            new Throwable();
        Bitmap zeroLayer = imageLayers.get(0);
        Bitmap lastLayer = lastLayerIndex >= 0 ? imageLayers.get(lastLayerIndex) : null;
        int imageWidth = scaledToPixels.getWidth();
        int imageHeight = scaledToPixels.getHeight();

        if (zeroLayer == null)
            new Throwable();

        Map<Point, Integer> pointColors = new HashMap<>();
        Map<Point, Integer> overlayPointColors = new HashMap<>();
        Map<Integer, Integer> indexColors = new HashMap<>();
        Map<Integer, Map<Integer, Integer>> layerIndexedPixels = new HashMap<>();
        PixelIndex.Size imageSize = new PixelIndex.Size(imageWidth, imageHeight);


        boolean sizesEqual = zeroLayer.getWidth() == scaledToPixels.getWidth() && zeroLayer.getHeight() == scaledToPixels.getHeight();
        int overlayWidth = zeroLayer.getWidth();
        int overlayHeight = zeroLayer.getHeight();
        int widthMax;
        int heightMax;
        int widthMin;
        int heightMin;
        if (overlayWidth < imageWidth) {
            widthMin = overlayWidth;
            widthMax = imageWidth;
        } else {
            widthMax = overlayWidth;
            widthMin = imageWidth;
        }
        if (overlayHeight < imageHeight) {
            heightMin = overlayHeight;
            heightMax = imageHeight;
        } else {
            heightMax = overlayHeight;
            heightMin = imageHeight;
        }

        // The smaller size is centered in the larger: an overlay 32 wide on a 40-wide image gives
        // left = 4; one 40 wide on a 32-wide image gives left = -4, and its pixels outside the
        // image are skipped. Equal sizes give no offset.
        int left = sizesEqual ? 0 : (widthMax - widthMin) / 2 * (overlayWidth > imageWidth ? -1 : 1);
        int top = sizesEqual ? 0 : (heightMax - heightMin) / 2 * (overlayHeight > imageHeight ? -1 : 1);
        for (int y = 0; y < zeroLayer.getHeight(); ++y) {
            for (int x = 0; x < zeroLayer.getWidth(); ++x) {
                Point point = new Point(left + x, top + y);
                if (point.x < 0 || point.y < 0 || point.x >= imageWidth || point.y >= imageHeight)
                    continue;
                final int overlayX = x;
                final int overlayY = y;

                // Where the chosen layer is below the alpha cut-off, the pixel goes to the base
                // maps with layer 0's color, whatever the other layers hold there.
                boolean isContour = lastLayer != null && isTransparent(overlayX, overlayY, lastLayer);

                if (isContour) {
                    int color = zeroLayer.getPixel(overlayX, overlayY);
                    pointColors.put(point, color);
                    indexColors.put(PixelIndex.toIndex(point, imageSize), color);
                } else {
                    // Otherwise the first layer, counting from 0, that is at or above the cut-off
                    // claims the pixel; with layers 0 and 2 both opaque at a point, layer 0 wins.
                    // So the base maps here get only pixels where no layer is opaque enough.
                    getOpaqueLayers(overlayX, overlayY, imageLayers)
                            .ifPresentOrElse(integer -> recordLayerColor(imageLayers, point, overlayX, overlayY, overlayPointColors, layerIndexedPixels, imageSize, integer),
                                    () -> recordBasePixel(zeroLayer, point, overlayX, overlayY, pointColors, indexColors, imageSize));
                }


            }
        }
        if (cachedLayers == null)
            cachedLayers = new LayeredPixels();
        cachedLayers.setPixelColors(pointColors);
        cachedLayers.setIndexColors(indexColors);
        // Layers are appended in ascending layer number, but layers that claimed no pixel are left
        // out, so a list position can differ from the bitmap position: with only layers 1 and 3
        // present, they become entries 0 and 1.
        TreeSet<Integer> keys = new TreeSet<>(layerIndexedPixels.keySet());
        for (Integer key : keys) {
            Map<Integer, Integer> layerIndexedPixel = layerIndexedPixels.get(key);
            cachedLayers.addLayer(layerIndexedPixel);
        }
        // Every overlay bitmap, layer 0 included, is recycled here and must not be used
        // afterwards.
        com.annimon.stream.Stream.of(imageLayers).forEach(OverlayProcessor::recycleBitmap);

        Log.d("test", "calcOverlayLayeredPixel: " + (System.currentTimeMillis() - time));
        LogHelper.debug("test", "calcOverlayColor size " + overlayPointColors.size());
    }

    /**
     * The per-layer map stores the color with alpha forced to 255, while overlayPointColors keeps
     * the raw color and only feeds the size log.
     */
    private static void recordLayerColor(List<Bitmap> imageLayers, Point point, int x, int y, Map<Point, Integer> overlayPointColors, Map<Integer, Map<Integer, Integer>> layerIndexedPixels, PixelIndex.Size imageSize, Integer integer) {
        Bitmap layer = imageLayers.get(integer);
        int color = layer.getPixel(x, y);
        overlayPointColors.put(point, color);
        int index = PixelIndex.toIndex(point, imageSize);
        int alphaComponentColor = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        Map<Integer, Integer> layerIndexedPixel = layerIndexedPixels.get(integer);
        if (layerIndexedPixel == null) {
            layerIndexedPixel = new HashMap<>();
            layerIndexedPixels.put(integer, layerIndexedPixel);
        }
        layerIndexedPixel.put(index, alphaComponentColor);
    }

    /**
     * Writes layer 0's raw color, alpha included, under both the point and its flat index, so the
     * two base maps stay in step.
     */
    private static void recordBasePixel(Bitmap zeroLayer, Point point, int x, int y, Map<Point, Integer> pointColors, Map<Integer, Integer> indexColors, PixelIndex.Size imageSize) {
        int color = zeroLayer.getPixel(x, y);
        pointColors.put(point, color);
        indexColors.put(PixelIndex.toIndex(point, imageSize), color);
    }

    private static void recycleBitmap(Bitmap o) {
        o.recycle();
    }

    private boolean isTransparent(int x, int y, Bitmap bitmap) {
        int lastColor = bitmap.getPixel(x, y);
        int lastAlpha = Color.alpha(lastColor);
        return lastAlpha < OverlayProcessor.SHADOW_ALPHA;
    }

    private com.annimon.stream.Optional<Integer> getOpaqueLayers(int x, int y, List<Bitmap> imageLayers) {
        return com.annimon.stream.Stream.of(imageLayers).indexed()
                .filterIndexed((com.annimon.stream.function.IndexedPredicate<IntPair>) (position, pair) -> {
                    int color = ((Bitmap) pair.getSecond()).getPixel(x, y);
                    int alpha = Color.alpha(color);
                    return alpha >= OverlayProcessor.SHADOW_ALPHA;
                })
                .findFirst()
                .map((com.annimon.stream.function.Function<IntPair, Integer>) pair -> pair.getFirst());
    }

}
