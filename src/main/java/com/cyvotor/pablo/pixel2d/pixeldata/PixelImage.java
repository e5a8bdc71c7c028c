/*
 * Holds a picture's origin, grayscale and optional coloring bitmaps, optional animation frames,
 * and the geometry for drawing them on a zoomable canvas. loadImages decodes the files, pads a
 * non-square origin to a square and hands it to PixelPaletteIndex.parseBitmap. applyScale or
 * forceScale then sets the scaled size, setOffset places the image, and updateRects derives the
 * source, draw and zoomed rectangles. The bitmaps are freed only by recycle, which also empties
 * the frame list.
 */
package com.cyvotor.pablo.pixel2d.pixeldata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.util.ScaleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PixelImage extends PixelPaletteIndex {

    private Bitmap originBitmap;
    private Bitmap grayscaleBitmap;
    private Bitmap coloringBitmap;

    /**
     * Decoded animation frames in sorted file-name order, filled once by loadFrames and shared
     * with copies.
     */
    ArrayList<Bitmap> frames = new ArrayList<>();

    /**
     * Top-left of the scaled image in canvas units; endX and endY are this plus the scaled size.
     */
    private int offsetX;
    private int offsetY;
    private int pixelWidth;
    private int pixelHeight;
    private int endX;
    private int endY;

    private float rotation = 0;

    /**
     * originalSize is the origin size read at the last scale call and stays zero until then;
     * scaledSize is that size times scale, truncated.
     */
    private Point originalSize = new Point();
    private Point scaledSize = new Point();

    private Rect sourceRect = new Rect();
    private Rect drawRect = new Rect();
    private Rect scaledDrawRect = new Rect();
    private Rect lastRect = new Rect();

    private float scale = 1.0f;
    private boolean hasFrames = false;
    private boolean visible = true;
    /**
     * Values meant for displayMode, though setDisplayMode stores any int without checking it
     * against these two.
     */
    private final int grayscaleMode = 0;
    private final int coloringMode = 1;
    private int displayMode = grayscaleMode;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    public Bitmap getGrayscaleBitmap() {
        return grayscaleBitmap;
    }

    public Bitmap getColoringBitmap() {
        return coloringBitmap;
    }

    public PixelImage() {

    }

    /**
     * The copy shares the bitmaps and the same frames list by reference, so recycle on either
     * object frees images the other still points at. Offsets, scale, sizes and rectangles keep
     * their defaults until a scale call and updateRects run on the copy.
     */
    public PixelImage(PixelImage copy) {
        super(copy);

        this.originBitmap = copy.originBitmap;
        this.grayscaleBitmap = copy.grayscaleBitmap;
        this.coloringBitmap = copy.coloringBitmap;
        this.pixelWidth = copy.pixelWidth;
        this.pixelHeight = copy.pixelHeight;
        this.frames = copy.frames;
        this.hasFrames = copy.hasFrames;
        this.visible = copy.visible;
        this.displayMode = copy.displayMode;
    }

    public ArrayList<Bitmap> getFrames() {
        return frames;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public Point getOriginalSize() {
        return originalSize;
    }

    public float getScale() {
        return scale;
    }

    public boolean isHasFrames() {
        return hasFrames;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getGrayscaleMode() {
        return grayscaleMode;
    }

    public int getColoringMode() {
        return coloringMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Returns false only when the origin cannot be decoded; the grayscale may end up null. The
     * coloring comes from the per-image subfolder folderName/imageId and keeps its old value when
     * that file is absent. Origin and grayscale are shared by the whole folder.
     */
    public boolean loadImages(String folderName, int imageId) {
        originBitmap = ImageUtils.decodeUnscaled(FileUtil.getItemFilePath(folderName, "origin", ".png"));
        grayscaleBitmap = ImageUtils.decodeUnscaled(FileUtil.getItemFilePath(folderName, "grayscale", ".png"));

        String coloringImagePath = FileUtil.getItemFilePath(folderName + "/" + imageId, "coloring", ".png");

        if (FileUtils.fileExists(coloringImagePath))
            coloringBitmap = ImageUtils.decodeUnscaled(coloringImagePath);
        if (originBitmap == null)
            return false;

        // Padding runs before parseBitmap, so the palette index sees the square size.
        if (originBitmap.getHeight() != originBitmap.getWidth()) {
            makeSquare();
        }

        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        super.parseBitmap(originBitmap, width, height);
        return true;
    }

    /**
     * Pads both bitmaps to a square of the longer side, on white, with the original at the
     * top-left. For example, 30x20 becomes 30x30 with the bottom 10 rows white. Both end up the
     * same size, except that a missing grayscale stays null.
     */
    private void makeSquare() {
        final int max = Math.max(originBitmap.getWidth(), originBitmap.getHeight());
            /*resize origin*/
        Bitmap temp = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(originBitmap, 0, 0, null);
        originBitmap = temp;
        if (grayscaleBitmap == null)
            return;
            /*resize grayscale*/
        temp = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(temp);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(grayscaleBitmap, 0, 0, null);
        grayscaleBitmap = temp;
    }

    public boolean hasColoring() {
        return coloringBitmap != null;
    }

    /**
     * scale is stored even when rejected. Below 1, the sizes and offsets keep their previous
     * values and false is returned. A 30x30 origin at 2.5 gives a 75x75 scaled size. Needs a
     * loaded origin.
     */
    public boolean applyScale(float x, float y, float scale) {
        this.scale = scale;
        if (scale < 1.00f)
            return false;

        originalSize.set(originBitmap.getWidth(), originBitmap.getHeight());

        scaledSize.set((int) (originalSize.x * scale), (int) (originalSize.y * scale));

        setOffset(x, y);
        return true;

    }

    /**
     * Works like applyScale but without the lower bound, so a scale below 1 shrinks the image.
     */
    public void forceScale(float x, float y, float scale) {
        this.scale = scale;

        originalSize.set(originBitmap.getWidth(), originBitmap.getHeight());

        scaledSize.set((int) (originalSize.x * scale), (int) (originalSize.y * scale));

        setOffset(x, y);
    }

    /**
     * Reads scaledSize, so a scale call must come first. The cast truncates: an offset of (10.7,
     * 20) with a 75x75 size gives an offset of (10, 20) and an end of (85, 95).
     */
    public void setOffset(float x, float y) {
        pixelWidth = scaledSize.x;
        pixelHeight = scaledSize.y;

        offsetX = (int) x;
        offsetY = (int) y;

        endX = offsetX + pixelWidth;
        endY = offsetY + pixelHeight;
    }


    /**
     * sourceRect spans the scaled size from 0,0 and drawRect is the placed box. scaledDrawRect
     * passes each corner of drawRect through ScaleUtils.scaleRound with zoom, and lastRect keeps a
     * copy of it. Call after setOffset.
     */
    public void updateRects(float zoom) {
        sourceRect.set(0, 0, pixelWidth, pixelHeight);
        drawRect.set(offsetX, offsetY, endX, endY);

        scaledDrawRect.set(ScaleUtils.scaleRound(offsetX, zoom), ScaleUtils.scaleRound(offsetY, zoom),
                ScaleUtils.scaleRound(endX, zoom), ScaleUtils.scaleRound(endY, zoom));

        lastRect.set(scaledDrawRect);
    }

    /**
     * Returns at once if frames are already loaded or the gif folder cannot be listed.
     */
    public void loadFrames(String folderName) {
        if (getFrames().size() > 0)
            return;

        final Pattern numberPattern = Pattern.compile("([0-9])");

        List<String> frameNames = new ArrayList<>();
        File frameFiles[] = FileUtils.listFilesOrNull(FileUtil.getItemGifFile(folderName).getAbsolutePath());
        if (frameFiles == null)
            return;
        for (File f : frameFiles) {
            String filename = f.getName();

            // keep png files whose names contain a digit and an underscore or dash
            Matcher matcher = numberPattern.matcher(filename);
            if (filename.endsWith(".png")) {
                if (matcher.find()) {
                    if (filename.contains("_") || filename.contains("-")) {
                        filename = filename.replace(".png", "");
                        frameNames.add(filename);
                    }
                }
            }
        }

        // A single qualifying file does not count as an animation; at least two are needed.
        if (frameNames.size() < 2)
            return;

        // hasFrames is set once two names qualify, even if some decodes later return null and are
        // left out. The sort uses plain string order, so frame_10 comes before frame_2.
        hasFrames = true;
        Collections.sort(frameNames);

        String frameDirectory = FileUtil.getItemGifFile(folderName).getAbsolutePath();
        for (String s : frameNames) {
            Bitmap bitmap = ImageUtils.decodeUnscaled(frameDirectory + "/" + s + ".png");
            if (bitmap != null)
                frames.add(bitmap);
        }

    }

    /**
     * Fills only the bitmaps that are still null, for example after recycle. Unlike loadImages, it
     * neither pads to a square nor parses the palette.
     */
    public void loadMissingImages(String folderName, int imageId) {
        if (originBitmap == null)
            originBitmap = ImageUtils.decodeUnscaled(FileUtil.getItemFilePath(folderName, "origin", ".png"));
        if (grayscaleBitmap == null)
            grayscaleBitmap = ImageUtils.decodeUnscaled(FileUtil.getItemFilePath(folderName, "grayscale", ".png"));

        if (coloringBitmap == null) {
            String coloringFileName = FileUtil.getItemFilePath(folderName + "/" + imageId, "coloring", ".png");
            coloringBitmap = ImageUtils.decodeUnscaled(coloringFileName);
        }


    }

    /**
     * Prefers the width recorded by the last scale call. Before any scale it uses the live bitmap
     * width, and with no usable bitmap it returns originalSize.x, which is 0 if no scale ever ran.
     */
    public int getBitmapWidth() {
        if (originBitmap == null || originBitmap.isRecycled()) {
            return originalSize.x;
        }
        return originalSize.x == 0 ? originBitmap.getWidth() : originalSize.x;
    }

    /**
     * Skips bitmaps that are already recycled and nulls the fields, so hasColoring and
     * loadMissingImages treat them as gone.
     */
    public void recycle() {
        if (originBitmap != null && !originBitmap.isRecycled())
            originBitmap.recycle();
        originBitmap = null;

        if (grayscaleBitmap != null && !grayscaleBitmap.isRecycled())
            grayscaleBitmap.recycle();
        grayscaleBitmap = null;

        if (coloringBitmap != null && !coloringBitmap.isRecycled())
            coloringBitmap.recycle();
        coloringBitmap = null;

        for (Bitmap b : frames) {
            if (b != null && !b.isRecycled())
                b.recycle();
        }
        frames.clear();
    }
}
