/*
 * A k-means result: a centroid vector and a member count, with Lombok generating the accessors,
 * equality and both constructors.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.support.annotation.Keep;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Keep
@NoArgsConstructor
@AllArgsConstructor
public class Cluster {
    CVector centroid;
    int size;

    public int getSize() { return size; }

    public void setData(float x, float y, float z, int size) {
        this.centroid = new CVector(x, y, z);
        this.size = size;
    }
}
