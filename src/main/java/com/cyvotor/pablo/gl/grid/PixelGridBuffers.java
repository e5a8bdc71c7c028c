/*
 * Builds the NIO buffers used to draw a square pixel image as a grid of cells. Vertex and index
 * arrays come from JniGridMaker for the image width. Texture coordinates map each cell to a tile
 * of a texture laid out in colCnt columns, chosen by the cell's color id from createIndexMap.
 * Images wider than 120 cells have their arrays cut into left and right halves, and callers check
 * isSplit to draw both sets. build runs once until release clears every buffer.
 */
package com.cyvotor.pablo.gl.grid;

import com.cyvotor.pablo.gl.util.GlUtil;
import com.cyvotor.pablo.pixel2d.bitmap_operations.JniGridMaker;
import com.cyvotor.pablo.pixel2d.nativeData.GridCoordinate;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * 픽셀 이미지의 인덱스 맵으로 그리드 정점, 텍스처 좌표, 인덱스 버퍼를 만든다.
 */
public class PixelGridBuffers {
    private FloatBuffer leftVertices;
    private FloatBuffer leftTexCoords;
    private FloatBuffer rightVertices;
    private FloatBuffer rightTexCoords;
    private ShortBuffer leftIndices;
    private ShortBuffer rightIndices;
    private boolean split = false;

    public FloatBuffer getRightVertices() {
        return rightVertices;
    }

    public FloatBuffer getRightTexCoords() {
        return rightTexCoords;
    }

    public ShortBuffer getRightIndices() {
        return rightIndices;
    }

    public boolean isSplit() {
        return split;
    }

    public void build(PixelImage pixelImage){
        if(leftVertices != null && leftTexCoords != null) return;
        //width
        int orSize = pixelImage.getOriginalSize().x;
        if(orSize>120) {
            split = true;
        }
        float gridSize = (float) orSize;
        int stride = 8;
        // uv map (셀 하나당 꼭짓점 4개의 u, v 값)
        float[] uvMap = new float[orSize*stride*orSize]; // cnt * 8
        // Tile layout example: 10 colors give colCnt 3 and rowCnt 3. Since 10/3 is not whole, an
        // extra row is added, so uvUnit is 1/3 and vUnit is 1/4. An empty color map makes colCnt
        // 0, and the integer division for rowCnt then throws ArithmeticException.
        int itemCount = pixelImage.getColorPoints().keySet().size();
        int colCnt = (int)Math.sqrt(itemCount);
        int rowCnt = itemCount/colCnt;
        float uvUnit = 1f/colCnt;
        float vUnit = 1f/(itemCount/(float)colCnt %1 != 0 ? rowCnt+1 : rowCnt);
        int idx = 0;//시작 idx
        // Subclasses choose which table supplies the per-cell color ids. The table must be at
        // least orSize by orSize with rows of equal length.
        int[][] indexTable = createIndexMap(pixelImage);
        // 2차원 인덱스 테이블을 1차원 배열로 펼친다.
        int[] revertedIndex = new int[indexTable.length*indexTable[0].length];
        for(int i=0;i<indexTable.length;i++) {
            for(int j=0;j<indexTable[0].length;j++) {
                revertedIndex[j+i*indexTable[0].length] = indexTable[i][j];
            }
        }
        System.currentTimeMillis();

        GridCoordinate coordinate = JniGridMaker.makeTextCoordinate(orSize);
        // 픽셀텍스쳐데이터 만들기
        for(int i=0;i<orSize;i++) {
            for(int j=0;j<orSize;j++) {
                // The inner loop walks the table's first index while the outer loop walks its
                // second index from the end. Consecutive cells therefore take their ids down one
                // column of the table, starting with its last column.
                int colorId = indexTable[j][orSize - 1 - i];
                // Color ids are 1-based. For example, id 5 with colCnt 3 gives row 4/3 = 1 and
                // column 4%3 = 1, so u runs from 1/3 to 2/3 and, with vUnit 1/4, v runs from 1/4
                // to 2/4.
                int index = (colorId-1)/colCnt;
                int yOff = (colorId-1)%colCnt;
                int x = yOff;
                int y = index;
                float left = x*uvUnit;
                float top = (y+1)*vUnit;
                float right = (x+1)*uvUnit;
                float bottom = y*vUnit;

                uvMap[idx++] = left;
                uvMap[idx++] = top; // 0, 0
                uvMap[idx++] = right;
                uvMap[idx++] = top; // 1,0
                uvMap[idx++] = left;
                uvMap[idx++] = bottom; // 0,1
                uvMap[idx++] = right; // 1,1
                uvMap[idx++] = bottom;
            }
        }

        float[] vertex = coordinate.getGridVertices();
        short[] indices = coordinate.getGridIndices();
        //분리 필요 , 좌우로 나눈다.
        if(split) {
            // An odd width such as 121 (121/2 = 60.5) moves both cut points 4 floats earlier. An
            // even width cuts vertices and texture coordinates exactly in half.
            boolean oddWidth = gridSize/2f %1 > 0;
            int oddShift = oddWidth?4:0;
            int halfLength = vertex.length/2;
            float[] newVer1 = Arrays.copyOfRange(vertex, 0, halfLength-oddShift);
            float[] newVer2 = Arrays.copyOfRange(vertex, halfLength-oddShift, vertex.length);
            leftVertices = GlUtil.createFloatBuffer(newVer1);
            rightVertices = GlUtil.createFloatBuffer(newVer2);

            int halfTexLength = uvMap.length/2;
            float[] newUv1 = Arrays.copyOfRange(uvMap, 0, halfTexLength-oddShift);
            float[] newUv2 = Arrays.copyOfRange(uvMap, halfTexLength-oddShift, uvMap.length);
            leftTexCoords = GlUtil.createFloatBuffer(newUv1);
            rightTexCoords = GlUtil.createFloatBuffer(newUv2);

            // The same first-half index list is uploaded for both sides, so each side's indices
            // address its own vertex buffer counted from zero.
            short[] halfIndices = Arrays.copyOfRange(indices,0, indices.length/2);
            leftIndices = GlUtil.createShortBuffer(halfIndices);
            rightIndices = GlUtil.createShortBuffer(halfIndices);
        }else {
            leftVertices = GlUtil.createFloatBuffer(vertex);
            leftTexCoords = GlUtil.createFloatBuffer(uvMap);
            leftIndices = GlUtil.createShortBuffer(indices);
        }
    }

    /**
     * By default the per-cell ids come from the color index table; AltGridBuffers overrides this
     * to use group indices.
     */
    protected int[][] createIndexMap(PixelImage pixelImage) {
        return pixelImage.getPixelColorIndices();
    }

    public FloatBuffer getLeftVertices() {
        return leftVertices;
    }

    public FloatBuffer getLeftTexCoords() {
        return leftTexCoords;
    }

    public ShortBuffer getLeftIndices() {
        return leftIndices;
    }

    /**
     * Releases every buffer so build can run again. split keeps its value, since only build
     * assigns it.
     */
    public void release(){
        if(leftVertices!=null) {
            leftVertices.clear();
            leftVertices = null;
        }
        if(leftTexCoords!=null) {
            leftTexCoords.clear();
            leftTexCoords = null;
        }
        if(rightVertices!=null) {
            rightVertices.clear();
            rightVertices = null;
        }
        if(rightTexCoords!=null) {
            rightTexCoords.clear();
            rightTexCoords = null;
        }
        if(leftIndices!=null) {
            leftIndices.clear();
            leftIndices = null;
        }
        if(rightIndices!=null) {
            rightIndices.clear();
            rightIndices = null;
        }

    }
}
