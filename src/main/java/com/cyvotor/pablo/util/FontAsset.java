/*
 * Maps each font constant to one fixed font file path string, which is set in the constructor and
 * returned unchanged by getFontPath.
 */
package com.cyvotor.pablo.util;

public enum FontAsset {
    Noto_Bold("font/NotoSansCJKkr-Bold-Hestia.otf"),
	Noto_Medium("font/NotoSansCJKkr-Medium-Hestia.otf"),
	Noto_Regular("font/NotoSansCJKkr-Regular-Hestia.otf"),

    Roboto_Regular("font/Roboto-Regular.ttf"),
	Roboto_Black("font/Roboto-Black.ttf"),
    Roboto_Light("font/Roboto-Light.ttf"),
    Roboto_Bold("font/Roboto-Bold.ttf"),
    Roboto_Medium("font/Roboto-Medium.ttf");
	private String fontPath;

	FontAsset(String fontPath) {
		this.fontPath = fontPath;
	}

	public String getFontPath() {
		return this.fontPath;
	}
}
