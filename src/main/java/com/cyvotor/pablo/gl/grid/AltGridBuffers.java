package com.cyvotor.pablo.gl.grid;

import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

/**
 * 이미지의 대체 인덱스 맵으로 그리드 버퍼를 만든다.
 */
public class AltGridBuffers extends PixelGridBuffers{

    /**
     * Swaps in the alternate index map; all buffer building is inherited.
     */
    @Override
    protected int[][] createIndexMap(PixelImage pixelImage) {
        return pixelImage.getPixelGroupIndices();
    }
}
