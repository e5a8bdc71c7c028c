package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.support.annotation.Keep;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The smallest and the largest color difference found among a set of colors.
 */
@Data
@Keep
@AllArgsConstructor
public class DistanceSet {
    float min;
    float max;
}
