/*
 * A palette group pairs an id colour with its member colours; Lombok's @Data generates accessors,
 * equals and hashCode over both fields. Two comparators order groups: sizeComparator by member
 * count, and colorComparator by a bucketed hue, luminance and value score. divide() splits one
 * group in two, which PaletteExtractor uses to reach seven groups.
 */
package com.cyvotor.pablo.pixel2d.pixeldata.easy;

import android.graphics.Color;
import android.support.annotation.Keep;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lombok.Data;

@Keep
@Data
public class PaletteGroup {
    public static final PaletteGroup EMPTY = new PaletteGroup(0, Collections.emptyList());
    private int groupId;
    private List<ColorInfo> paletteColors;
    ;

    /**
     * Ascending by member count, so after sorting the largest group is last.
     */
    public static Comparator<PaletteGroup> sizeComparator = (PaletteGroup o1, PaletteGroup o2) -> {
        if (o1.getPaletteColors().size() > o2.getPaletteColors().size()) {
            return 1;
        } else if (o1.getPaletteColors().size() < o2.getPaletteColors().size()) {
            return -1;
        }
        return 0;
    };

    /**
     * One shared static instance; its hsv arrays are fields reused by every compare call.
     */
    public static Comparator<PaletteGroup> colorComparator = new Comparator<PaletteGroup>() {
        float[] hsv1 = new float[3];
        float[] hsv2 = new float[3];
        float scale = 8.0f;

        @Override
        public int compare(PaletteGroup o1, PaletteGroup o2) {
            return compareGroups(o1, o2);
        }

        public int compareGroups(PaletteGroup o1, PaletteGroup o2) {
            int color1 = o1.groupId;
            int color2 = o2.groupId;
            // Group ids are read as packed ARGB ints, and alpha is ignored.
            int r1 = (color1 >> 16) & 0xFF;
            int g1 = (color1 >> 8) & 0xFF;
            int b1 = (color1 >> 0) & 0xFF;
            Color.RGBToHSV(r1, g1, b1, hsv1);
            // Hue and value are rounded to two decimals, and each channel is rounded to three
            // decimals before the 0.241, 0.691 and 0.068 luminance weights.
            hsv1[0] = (int) ((hsv1[0] + 0.005f) * 100) / 100f;
            hsv1[2] = (int) ((hsv1[2] + 0.005f) * 100) / 100f;
            float lum1 = 0.241f * ((int) (((r1 / 255.0f) + 0.0005f) * 1000) / 1000f)
                    + 0.691f * ((int) (((g1 / 255.0f) + 0.0005f) * 1000) / 1000f)
                    + 0.068f * ((int) (((b1 / 255.0f) + 0.0005f) * 1000) / 1000f);

            int r2 = (color2 >> 16) & 0xFF;
            int g2 = (color2 >> 8) & 0xFF;
            int b2 = (color2 >> 0) & 0xFF;
            Color.RGBToHSV(r2, g2, b2, hsv2);
            hsv2[0] = (int) ((hsv2[0] + 0.005f) * 100) / 100f;
            hsv2[2] = (int) ((hsv2[2] + 0.005f) * 100) / 100f;
            float lum2 = 0.241f * ((int) (((r2 / 255.0f) + 0.0005f) * 1000) / 1000f)
                    + 0.691f * ((int) (((g2 / 255.0f) + 0.0005f) * 1000) / 1000f)
                    + 0.068f * ((int) (((b2 / 255.0f) + 0.0005f) * 1000) / 1000f);
            // The score is hue bucket times 100 plus luminance bucket times 10 plus value bucket,
            // each bucket 0 to 8 at scale 8. For example, pure red has hue 0, luminance 0.241 and
            // value 1, and scores 0 + 10 + 8 = 18.
            int score1 = (int) (hsv1[0] / 360f * scale) * 100 + (int) (lum1 * scale) * 10 + (int) (hsv1[2] * scale);
            int score2 = (int) (hsv2[0] / 360f * scale) * 100 + (int) (lum2 * scale) * 10 + (int) (hsv2[2] * scale);
            // Higher scores sort first; equal scores fall back to ascending luminance.
            if (score2 == score1) {
                return Float.compare(lum1, lum2);
            }
            return score2 - score1;
        }
    };

    public PaletteGroup(int groupId, List<ColorInfo> colors) {
        this.groupId = groupId;
        this.paletteColors = colors;
    }

    /**
     * Seeds two dominant colours from the first and last members and assigns each member to the
     * nearer one by squared CIEDE2000, with ties going to the second. If those two members are
     * equal, it returns a list holding only this group.
     */
    public List<PaletteGroup> divide() {
        ColorInfo colorInfo1 = paletteColors.get(0);
        ColorInfo colorInfo2 = paletteColors.get(paletteColors.size() - 1);
        if (colorInfo1.equals(colorInfo2)) {
            return Stream.of(new PaletteGroup[]{this}).toList();

        }

        DistanceCalculator distanceCalc = new DistanceCalculator() {
            @Override
            public float calc(CVector p1, CVector p2) {
                return ColorDifference.cie2000Distance(p1, p2);
            }
        };
        DominantColor dominantColor1 = new DominantColor();
        dominantColor1.init(colorInfo1);
        DominantColor dominantColor2 = new DominantColor();
        dominantColor2.init(colorInfo2);

        CVector dominantVector1 = dominantColor1.toLABVector();
        CVector dominantVector2 = dominantColor2.toLABVector();

        for (int i = 0; i < paletteColors.size(); i++) {
            ColorInfo colorInfo = paletteColors.get(i);
            CVector colorVector = LabConverter.rgbToLab(colorInfo.toCVector());
            float distance = distanceCalc.calc(dominantVector1, colorVector);
            float distance2 = distanceCalc.calc(dominantVector2, colorVector);
            if (distance < distance2) {
                dominantColor1.addColor(colorInfo);
            } else {
                dominantColor2.addColor(colorInfo);
            }
        }

        // Each new id is that half's RGB vector truncated to ints and made opaque, and each member
        // list is the dominant colour's subColors.
        CVector rgb1 = dominantColor1.toRGBVector();
        int colorInt1 = Color.argb(255,(int) rgb1.x, (int) rgb1.y, (int) rgb1.z);
        CVector rgb2 = dominantColor2.toRGBVector();
        int colorInt2 = Color.argb(255,(int) rgb2.x, (int) rgb2.y, (int) rgb2.z);

        PaletteGroup group1 = new PaletteGroup(colorInt1, dominantColor1.subColors);
        PaletteGroup group2 = new PaletteGroup(colorInt2, dominantColor2.subColors);
        List<PaletteGroup> result = new ArrayList<>();
        result.add(group1);
        result.add(group2);

        return result;
    }
}
