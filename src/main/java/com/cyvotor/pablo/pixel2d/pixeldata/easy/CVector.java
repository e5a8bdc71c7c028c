/*
 * The components are mutable: increment adds another vector in place and divide scales each
 * component by 1/d, so together they turn a running sum into a mean.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.support.annotation.Keep;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A three-float vector, used for RGB and Lab colors alike.
 */
@Data
@Keep
@AllArgsConstructor
public class CVector {
    public static final CVector IDENTITY = new CVector(0f, 0f, 0f);

    float x;
    float y;
    float z;

    public void increment(CVector v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    public void divide(float d) {
        x /= d;
        y /= d;
        z /= d;
    }
}
