// RGBLuminanceSource from an Android Bitmap (obfuscated client name): reads the ARGB pixels and hands
// them to ZXing core's RGBLuminanceSource.
package com.google.zxing.e;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

public final class f extends LuminanceSource {
    private final LuminanceSource rgb;

    public f(Bitmap bitmap) { this(rgb(bitmap)); }

    private f(LuminanceSource rgb) {
        super(rgb.getWidth(), rgb.getHeight());
        this.rgb = rgb;
    }

    private static LuminanceSource rgb(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new RGBLuminanceSource(w, h, pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) { return rgb.getRow(y, row); }

    @Override
    public byte[] getMatrix() { return rgb.getMatrix(); }
}
