/*
 * Builds vertex and index buffers for the same grid as PixelGridBuffers, but without texture
 * coordinates. JniGridMaker supplies the arrays for the image width, and widths over 120 are cut
 * into left and right halves. build runs once until release clears the buffers.
 */
package com.cyvotor.pablo.gl.grid;

import com.cyvotor.pablo.gl.util.GlUtil;
import com.cyvotor.pablo.pixel2d.bitmap_operations.JniGridMaker;
import com.cyvotor.pablo.pixel2d.nativeData.GridCoordinate;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

public class SplitGridBuffers {
    private boolean split = false;
    private FloatBuffer leftVertices;
    private FloatBuffer rightVertices;
    private ShortBuffer rightIndices;
    private ShortBuffer leftIndices;

    public boolean isSplit() {
        return split;
    }

    public FloatBuffer getRightVertices() {
        return rightVertices;
    }

    public ShortBuffer getRightIndices() {
        return rightIndices;
    }

    public void build(PixelImage pixelImage){
        // Returns early while buffers exist, so a different image is ignored until release.
        if(leftVertices != null) return;
        int orSize = pixelImage.getOriginalSize().x;
        if(orSize>120) {
            split = true;
        }
        GridCoordinate coordinate = JniGridMaker.makeTextCoordinate(orSize);
        float[] vertex = coordinate.getGridVertices();
        short[] indices = coordinate.getGridIndices();
        //분리필요 , 좌우로 나눈다.
        if(split) {
            // Same cut as PixelGridBuffers: for odd widths such as 121, the vertex split point
            // moves 4 floats before the midpoint.
            boolean oddWidth = orSize/2f %1 > 0;
            int flag = oddWidth?4:0;
            int halfLength = vertex.length/2;
            float[] newVer1 = Arrays.copyOfRange(vertex, 0, halfLength-flag);
            float[] newVer2 = Arrays.copyOfRange(vertex, halfLength-flag, vertex.length);
            leftVertices = GlUtil.createFloatBuffer(newVer1);
            rightVertices = GlUtil.createFloatBuffer(newVer2);
            // Both sides receive the first half of the index list, so each side's indices address
            // its own vertex buffer counted from zero.
            short[] halfIndices = Arrays.copyOfRange(indices,0, indices.length/2);
            leftIndices = GlUtil.createShortBuffer(halfIndices);
            rightIndices = GlUtil.createShortBuffer(halfIndices);
        }else {
            leftVertices = GlUtil.createFloatBuffer(vertex);
            leftIndices = GlUtil.createShortBuffer(indices);
        }
    }


    public FloatBuffer getLeftVertices() {
        return leftVertices;
    }

    public ShortBuffer getLeftIndices() {
        return leftIndices;
    }

    /**
     * split is not reset here, so it keeps the value from the last build.
     */
    public void release(){
        if(leftVertices!=null) {
            leftVertices.clear();
            leftVertices = null;
        }
        if(rightVertices!=null) {
            rightVertices.clear();
            rightVertices = null;
        }
        if(rightIndices!=null) {
            rightIndices.clear();
            rightIndices = null;
        }
        if(leftIndices!=null) {
            leftIndices.clear();
            leftIndices = null;
        }
    }
}
