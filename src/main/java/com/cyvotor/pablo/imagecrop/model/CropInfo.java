package com.cyvotor.pablo.imagecrop.model;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvotor.pablo.imagecrop.util.BitmapLoadUtils;

/**
 * The crop area chosen on an image, as fractions (0..1) of the image's width and height, so it
 * applies to the image at any decode size.
 */
public class CropInfo implements Parcelable {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public CropInfo(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    protected CropInfo(Parcel in) {
        left = in.readFloat();
        top = in.readFloat();
        right = in.readFloat();
        bottom = in.readFloat();
    }

    /**
     * The crop area in pixels of an image of the given size, at least 1x1 and inside the image.
     */
    public Rect toRect(int width, int height) {
        int x = Math.max(0, Math.min(width - 1, Math.round(left * width)));
        int y = Math.max(0, Math.min(height - 1, Math.round(top * height)));
        int r = Math.max(x + 1, Math.min(width, Math.round(right * width)));
        int b = Math.max(y + 1, Math.min(height, Math.round(bottom * height)));
        return new Rect(x, y, r, b);
    }

    /**
     * A new bitmap holding the crop area of source; null for a null source.
     */
    public Bitmap cropBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        Rect rect = toRect(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Decodes the file (sampled down to about maxSize, turned by its EXIF orientation) and crops
     * it.
     */
    public Bitmap cropBitmap(String filePath, int maxSize) {
        Bitmap decoded = BitmapLoadUtils.loadBitmap(filePath, maxSize, maxSize);
        Bitmap cropped = cropBitmap(decoded);
        if (decoded != null && cropped != decoded) {
            decoded.recycle();
        }
        return cropped;
    }

    public Bitmap decodeCropped(String filePath, int maxSize) {
        return cropBitmap(filePath, maxSize);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(left);
        dest.writeFloat(top);
        dest.writeFloat(right);
        dest.writeFloat(bottom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropInfo> CREATOR = new Creator<CropInfo>() {
        @Override
        public CropInfo createFromParcel(Parcel in) {
            return new CropInfo(in);
        }

        @Override
        public CropInfo[] newArray(int size) {
            return new CropInfo[size];
        }
    };
}
