/*
 * MIME types for share intents; toString returns the string passed to Intent.setType.
 */
package com.cyvotor.pablo.component.share;

public enum ShareType {
	TEXT("text/plain"), PHOTO("image/*"), MOVIE("video/mp4"),;

	private final String mimeType;

	private ShareType(String mimeType) {
		this.mimeType = mimeType;
	}

	@Override
	public String toString() {
		return mimeType;
	}
}
