// RGBLuminanceSource of the barcode scanner, from an Android Bitmap: reads the ARGB pixels and hands
// them to ZXing core's RGBLuminanceSource.
package com.google.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class RGBLuminanceSource extends LuminanceSource {
    private final LuminanceSource rgb;

    public RGBLuminanceSource(Bitmap bitmap) { this(rgb(bitmap)); }

    private RGBLuminanceSource(LuminanceSource rgb) {
        super(rgb.getWidth(), rgb.getHeight());
        this.rgb = rgb;
    }

    private static LuminanceSource rgb(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new com.google.zxing.RGBLuminanceSource(w, h, pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) { return rgb.getRow(y, row); }

    @Override
    public byte[] getMatrix() { return rgb.getMatrix(); }
}
