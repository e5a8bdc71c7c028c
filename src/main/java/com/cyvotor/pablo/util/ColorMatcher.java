package com.cyvotor.pablo.util;

import android.graphics.Color;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ColorMatcher {
    /**
     * Returns the entries of colorsB that are not in colorsA, in colorsB's order. Duplicates in
     * colorsB are kept.
     */
    public static List<Integer> difference(List<Integer> colorsA, List<Integer> colorsB) {
        List<Integer> difference = new ArrayList<>();
        for (int colorB : colorsB) {
            boolean found = false;
            for (int colorA : colorsA) {
                if (colorA == colorB) {
                    found = true;
                    break;
                }
            }
            if (!found)
                difference.add(colorB);
        }
        return difference;
    }

    /**
     * Pairs each mainColor with its nearest palette color. Palette entries equal to 0 are skipped.
     * If none remain, the pair is (color, 0). Ties keep the earlier entry.
     */
    public static List<Pair<Integer, Integer>> pairClosestColors(List<Integer> paletteColor, List<Integer> mainColor) { // 선택한 색상과 파레트의 색 중 가장 비슷한 색 반환
        List<Pair<Integer, Integer>> matchingColors = new ArrayList<>();
        int closestColor;
        for (int color : mainColor) {
            float closestComparation = Float.MAX_VALUE;
            closestColor = 0;

            for (int comparingColor : paletteColor) {
                if (comparingColor == 0) continue;
                float currentComparation = colorDistance(comparingColor, color);

                if (closestComparation > currentComparation) {
                    closestComparation = currentComparation;
                    closestColor = comparingColor;
                }
            }

            matchingColors.add(new Pair<>(color, closestColor));
        }
        return matchingColors;
    }

    /**
     * Scales c2's green and blue by the red ratio (c1 + 1)/(c2 + 1), then sums their gaps to c1.
     * Red is not compared directly, and the result is not symmetric. Example: red 99 vs 199 gives
     * a ratio of 0.5. The added 1 keeps the ratio finite when a red is 0, as in pure blue or green.
     */
    private static float colorDistance(int c1, int c2) {
        float diffR = (float) (Color.red(c1) + 1) / (float) (Color.red(c2) + 1);
        float diffG = Color.green(c2) * diffR - Color.green(c1);
        float diffB = Color.blue(c2) * diffR - Color.blue(c1);
        return Math.abs(diffG) + Math.abs(diffB);
    }
}
