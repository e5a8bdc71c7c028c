/*
 * Turns a GridCoordinate's vertex and index arrays into NIO buffers for GL drawing, only once;
 * release drops them so build can run again.
 */
package com.cyvotor.pablo.gl.grid;

import com.cyvotor.pablo.gl.util.GlUtil;
import com.cyvotor.pablo.pixel2d.nativeData.GridCoordinate;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GridBuffers {
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    public void build(GridCoordinate gridCoordinate){
        // Later calls are ignored while buffers exist, even with a different GridCoordinate.
        if(getVertexBuffer() != null) return;
        float[] vertex = gridCoordinate.getGridVertices();
        short[] indices = gridCoordinate.getGridIndices();
        vertexBuffer = GlUtil.createFloatBuffer(vertex);
        indexBuffer = GlUtil.createShortBuffer(indices);
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public void release(){
        if(vertexBuffer!=null) {
            // clear only resets position and limit; nulling the field is what lets build create
            // new buffers.
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if(indexBuffer!=null) {
            indexBuffer.clear();
            indexBuffer = null;
        }

    }
}
