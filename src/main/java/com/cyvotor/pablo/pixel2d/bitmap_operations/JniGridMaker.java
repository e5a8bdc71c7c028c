package com.cyvotor.pablo.pixel2d.bitmap_operations;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvotor.pablo.pixel2d.nativeData.ColorData;
import com.cyvotor.pablo.pixel2d.nativeData.GLColorData;
import com.cyvotor.pablo.pixel2d.nativeData.GridCoordinate;

/**
 * Static facade over the grid makers: the colour scan of a bitmap and the vertex, index and colour
 * arrays of the GL grid (cells in rows from the bottom, 4 vertices and 6 indices each, positions in
 * -1..1).
 */
public class JniGridMaker {

    private static JniGridMaker instance;

    static {
        // Left null here; the instance is created on first use.
        instance = null;
    }

    private JniGridMaker(){}

    /**
     * The native methods are instance methods, so each static call needs this receiver.
     */
    private static JniGridMaker getInstance(){
        if(instance == null){
            instance = new JniGridMaker();
        }
        return instance;
    }

    public static ColorData calculateColors(Bitmap tableBitmap, ColorData colorData){
        return getInstance().jniColorCalculate(tableBitmap, colorData);
    }

    public static GridCoordinate makeTextCoordinate(int size){
        return getInstance().jniMakeTextCoordinate(size);
    }

    /**
     * The arrays and width go to native code as they are; nothing is checked on the Java side.
     */
    public static GLColorData makeGlColor ( int width, int[]matrixX, int[]matrixY, float[]colors){
        return getInstance().jniMakeGlColor(width ,matrixX, matrixY, colors);
    }

    public static GLColorData makeTopGlColor(int width, int[]matrixX, int[]matrixY, float[]colors, int topSize){
        return getInstance().jniMakeTopGlColor(width ,matrixX, matrixY, colors, topSize);
    }

    public static GridCoordinate makeLineGrid( int width, int[]colors ){
        return getInstance().jniMakeLineGrid(width, colors);
    }

    /**
     * Reports every pixel that is neither fully transparent nor grey (red = green = blue), row by
     * row. A saved coloring is the grayscale, every pixel of it grey, with the painted cells drawn
     * over it, so it yields just its painted cells; hence a picture's black, white and grey cells
     * already show in the grayscale and are neither palette colours nor counted.
     */
    private ColorData jniColorCalculate(Bitmap tableBitmap, ColorData colorData) {
        int width = tableBitmap.getWidth();
        int height = tableBitmap.getHeight();
        int[] pixels = new int[width * height];
        tableBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = pixels[x + y * width];
                if ((color >>> 24) != 0 && !(Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color))) {
                    colorData.AddColor(color, x, y);
                }
            }
        }
        return colorData;
    }

    /**
     * Cell (x, y) of the image is quad x + size * (size - 1 - y); its corners run top-left,
     * top-right, bottom-left, bottom-right, and indices count from the first quad.
     */
    private GridCoordinate jniMakeTextCoordinate(int size) {
        int cells = size * size;
        float[] vertices = new float[cells * 8];
        short[] indices = new short[cells * 6];
        float unit = 2f / size;
        int v = 0;
        int i = 0;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                float left = -1f + col * unit;
                float right = -1f + (col + 1) * unit;
                float bottom = -1f + row * unit;
                float top = -1f + (row + 1) * unit;
                int base = (row * size + col) * 4;
                vertices[v++] = left;
                vertices[v++] = top;
                vertices[v++] = right;
                vertices[v++] = top;
                vertices[v++] = left;
                vertices[v++] = bottom;
                vertices[v++] = right;
                vertices[v++] = bottom;
                indices[i++] = (short) base;
                indices[i++] = (short) (base + 1);
                indices[i++] = (short) (base + 2);
                indices[i++] = (short) (base + 2);
                indices[i++] = (short) (base + 1);
                indices[i++] = (short) (base + 3);
            }
        }
        GridCoordinate coordinate = new GridCoordinate();
        coordinate.setGridVertices(vertices, indices);
        return coordinate;
    }

    private GLColorData jniMakeGlColor(int width, int[]matrixX, int[]matrixY, float[]colors) {
        return jniMakeTopGlColor(width, matrixX, matrixY, colors, 0);
    }

    /**
     * matrixX holds the painted colour index and matrixY the right one of each cell, flattened as
     * x * width + y; colors holds RGBA per index. Each quad gets the painted colour on its 4
     * vertices, with alpha 1 where it is right and 0.45 where it is not; unpainted quads stay 0.
     * topSize halves are skipped from the bottom, so 1 gives the upper half of a split grid.
     */
    private GLColorData jniMakeTopGlColor(int width, int[]matrixX, int[]matrixY, float[]colors, int topSize) {
        int cells = width * width;
        int first = (cells / 2) * topSize;
        float[] drawingColors = new float[(cells - first) * 16];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < width; y++) {
                int c = x * width + y;
                int painted = matrixX[c];
                if (painted == 0) {
                    continue;
                }
                int quad = x + width * (width - 1 - y) - first;
                if (quad < 0 || (quad + 1) * 16 > drawingColors.length) {
                    continue;
                }
                float alpha = matrixY[c] == painted ? 1.0f : 0.45f;
                int co = quad * 16;
                for (int k = 0; k < 4; k++) {
                    drawingColors[co++] = colors[painted * 4];
                    drawingColors[co++] = colors[painted * 4 + 1];
                    drawingColors[co++] = colors[painted * 4 + 2];
                    drawingColors[co++] = alpha;
                }
            }
        }
        GLColorData data = new GLColorData();
        data.setDrawingColors(drawingColors);
        return data;
    }

    /**
     * The (width + 1) x (width + 1) cell corners, corner (x, y) at x + (width + 1) * y counted from
     * the bottom, and GL_LINES pairs along every cell edge that parts two different values of
     * colors (flattened as x * width + y), the picture's border included.
     */
    private GridCoordinate jniMakeLineGrid( int width, int[]colors ) {
        int side = width + 1;
        float[] vertices = new float[side * side * 2];
        float unit = 2f / width;
        int v = 0;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                vertices[v++] = -1f + x * unit;
                vertices[v++] = -1f + y * unit;
            }
        }
        short[] lines = new short[side * side * 4];
        int count = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < width; y++) {
                int value = colors[x * width + y];
                int row = width - 1 - y;
                int corner = x + side * row;
                int right = x + 1 < width ? colors[(x + 1) * width + y] : 0;
                int below = y + 1 < width ? colors[x * width + y + 1] : 0;
                if (value != right) {
                    lines[count++] = (short) (corner + 1);
                    lines[count++] = (short) (corner + 1 + side);
                }
                if (value != below) {
                    lines[count++] = (short) corner;
                    lines[count++] = (short) (corner + 1);
                }
                if (x == 0 && value != 0) {
                    lines[count++] = (short) corner;
                    lines[count++] = (short) (corner + side);
                }
                if (y == 0 && value != 0) {
                    lines[count++] = (short) (corner + side);
                    lines[count++] = (short) (corner + side + 1);
                }
            }
        }
        GridCoordinate coordinate = new GridCoordinate();
        coordinate.setGridVertices(vertices, java.util.Arrays.copyOf(lines, count));
        return coordinate;
    }
}
