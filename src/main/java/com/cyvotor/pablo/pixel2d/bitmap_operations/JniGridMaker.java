package com.cyvotor.pablo.pixel2d.bitmap_operations;

import android.graphics.Bitmap;

import com.cyvotor.pablo.pixel2d.nativeData.ColorData;
import com.cyvotor.pablo.pixel2d.nativeData.GLColorData;
import com.cyvotor.pablo.pixel2d.nativeData.GridCoordinate;

/**
 * Static facade over native methods. The library loads once at class initialization, and a missing
 * library raises UnsatisfiedLinkError there.
 */
public class JniGridMaker {

    private static JniGridMaker instance;

    static {
        System.loadLibrary("JniGridMaker");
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

    private native ColorData jniColorCalculate(Bitmap tableBitmap, ColorData colorData);
    private native GridCoordinate jniMakeTextCoordinate(int size);
    private native GLColorData jniMakeGlColor(int width, int[]matrixX, int[]matrixY, float[]colors);

    private native GLColorData jniMakeTopGlColor(int width, int[]matrixX, int[]matrixY, float[]colors, int topSize);

    private native GridCoordinate jniMakeLineGrid( int width, int[]colors );
}
