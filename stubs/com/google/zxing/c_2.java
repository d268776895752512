// Bridge from the obfuscated name to ZXing core's BinaryBitmap.
package com.google.zxing;

public final class c_2 {
    public final BinaryBitmap bitmap;

    public c_2(com.google.zxing.c.j binarizer) { bitmap = new BinaryBitmap(binarizer.binarizer); }
}
