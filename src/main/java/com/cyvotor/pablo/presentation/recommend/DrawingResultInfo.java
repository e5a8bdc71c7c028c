/*
 * Holds one drawing's elapsed time, total pixel count and miss count, and turns them into display
 * strings: the miss count with its percentage, a formatted duration, and a pixel count with a
 * comma before its last three digits.
 */
package com.cyvotor.pablo.presentation.recommend;

import com.cyvotor.pablo.util.TimeFormatter;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DrawingResultInfo {
    private long duration;
    private int pixelCount;
    private int missCount;

    public DrawingResultInfo() {
    }

    public String getMissSummary() {
        float missRate = ((float) missCount / pixelCount) * 100;
        String missText;
        // Rates below 1% keep one decimal place, with 0.1% as the smallest shown value
        if (missCount > 0 && missRate < 1) {
            // For 3 misses of 1000 pixels the rate is 0.3, shown as "0.3"; 1 miss of 5000 is 0.02,
            // raised to 0.1; 2 of 300 is 0.666..., truncated to "0.6".
            missText = String.valueOf((int) ((missRate < 0.1f ? 0.1f : missRate) * 10) / 10f);
        } else {
            // Zero misses, and rates of 1% or more, are truncated to a whole number: 19 of 1000 is
            // 1.9, so the summary reads "19(1%)".
            missText = String.valueOf((int) missRate);
        }

        return missCount + "(" + missText + "%)";
    }

    public String getDurationText() {
        return TimeFormatter.getInstance().formatHourMinSec(duration);
    }

    public String getPixelCountText() {
        String count = String.valueOf(pixelCount);
        if (count.length() > 3) {
            int length = count.length();
            // For 12345 the length is 5, so "12" and "345" are joined as "12,345"; only the final
            // three digits are split off.
            count = count.substring(0, length - 3) + "," + count.substring(length - 3, length);
        }

        return count;
    }
}
