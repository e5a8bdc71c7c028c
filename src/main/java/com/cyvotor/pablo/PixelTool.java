/*
 * Lists the pixel tools; each carries a label identical to its constant name, which getName
 * returns.
 */
package com.cyvotor.pablo;

public enum PixelTool {
    auto("auto"),
    bomb("bomb"),
    easy_one_color("easy_one_color"),
    easy_region("easy_region"),
    helping_color("helping_color"),
    none_color("none_color"),
    one_color("one_color"),
    region_color("region_color");

    private final String label;

    public String getName() {
        return label;
    }

    PixelTool(String filename) {
        label = filename;
    }
}
