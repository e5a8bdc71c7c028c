/*
 * Value holder for a texture id, its width and height, and a frame index; Lombok adds getters,
 * equality over all four fields, and toString.
 */
package com.cyvotor.pablo.pixel3d.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class RecordFrameInfo {
    int textureId;
    float width;
    float height;
    int frameIndex;

    public RecordFrameInfo(int textureId, float width, float height, int frameIndex) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.frameIndex = frameIndex;
    }
}
