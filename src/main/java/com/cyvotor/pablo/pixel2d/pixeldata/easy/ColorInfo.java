/*
 * One RGBA color with an index, plus a comparator that orders colors by hue, then luma, then HSV
 * value, each cut into coarse buckets. Lombok @Data makes equality compare all five fields, index
 * included.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.graphics.Color;
import android.support.annotation.Keep;

import java.util.Comparator;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@Keep
@AllArgsConstructor
public class ColorInfo {
    int r;
    int g;
    int b;
    int a;
    int index;

    /**
     * Splits a packed ARGB int into its four channels.
     */
    public static ColorInfo fromInteger(int color, int idx) {
        return new ColorInfo(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color),idx);
    }

    public CVector toCVector() {
        return new CVector(r,g,b);
    }

    /**
     * One static instance reuses its hsv scratch arrays on every compare, so it must not serve two
     * sorts at the same time.
     */
    public static Comparator<ColorInfo> RGBComparator = new Comparator<ColorInfo>() {
            float[] hsv1 = new float[3];
            float[] hsv2 = new float[3];
        float hueScalar =8;
            @Override
            public int compare(ColorInfo t1, ColorInfo t2) {
                return compareByHsv(t1, t2);
            }

            public int compareByHsv(ColorInfo t1, ColorInfo t2) {
                int r1 = t1.r;
                int g1 = t1.g;
                int b1 = t1.b;
                // Channels are scaled to 0..1 and rounded to three decimals; these feed the luma y
                // below.
                float rr1 = (int) (((float) r1 / 255.0f + 0.0005f) * 1000.0f) / 1000.0f;
                float rg1 = (int) (((float) g1 / 255.0f + 0.0005f) * 1000.0f) / 1000.0f;
                float rb1 = (int) (((float) b1 / 255.0f + 0.0005f) * 1000.0f) / 1000.0f;
                Color.RGBToHSV(r1, g1, b1, hsv1);
                hsv1[0] = (int) ((hsv1[0] + 0.005f) * 100.0f) / 100.0f;
                hsv1[2] = (int) ((hsv1[2] + 0.005f) * 100.0f) / 100.0f;

                float y1 = rr1 * 0.241f + rg1 * 0.691f + rb1 * 0.068f;

                int r2 = t2.r;
                int g2 = t2.g;
                int b2 = t2.b;
                float rr2 = (int) (((float) r2 / 255.0f + 0.0005f) * 1000.0f) / 1000.0f;
                float rg2 = (int) (((float) g2 / 255.0f + 0.0005f) * 1000.0f) / 1000.0f;
                float rb2 = (int) (((float) b2 / 255.0f + 0.0005f) * 1000.0f) / 1000.0f;
                Color.RGBToHSV(r2, g2, b2, hsv2);
                hsv2[0] = (int) ((hsv2[0] + 0.005f) * 100.0f) / 100.0f;
                hsv2[2] = (int) ((hsv2[2] + 0.005f) * 100.0f) / 100.0f;

                float y2 = rr2 * 0.241f + rg2 * 0.691f + rb2 * 0.068f;

                // Hue falls into one of eight buckets (0..7), and luma into 0..8, since white
                // gives y 1.0.
                int r1Index = (int) ((hsv1[0] / 360.0f) * hueScalar);
                int r2Index = (int) ((hsv2[0] / 360.0f) * hueScalar);

                int r3Index = (int) (y1 * hueScalar);
                int r4Index = (int) (y2 * hueScalar);

                // The key is hue bucket times 100, plus luma bucket times 10, plus value bucket.
                // No lower field exceeds 8, so the order is hue, then luma, then value. Pure red
                // gives 0 + 10 + 8 = 18 and pure green gives 200 + 50 + 8 = 258, so green sorts
                // ahead of red.
                int c1 = r1Index * 100 + r3Index * 10 + (int) (hsv1[2] * hueScalar);
                int c2 = r2Index * 100 + r4Index * 10 + (int) (hsv2[2] * hueScalar);
                // Ties go to the darker luma first, and equal colors compare as 0. Otherwise
                // a higher key sorts earlier.
                if (c2 == c1)
                    return Float.compare(y1, y2);

                return c2 - c1;
            }
        };
}
