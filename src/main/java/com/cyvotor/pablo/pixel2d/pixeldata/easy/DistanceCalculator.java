/*
 * Function type for a difference between two CVector values; every implementation shown returns
 * squared CIEDE2000.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

interface DistanceCalculator {
    float calc(CVector p1, CVector p2);
}
