// Bridge from the obfuscated name to ZXing core's common.HybridBinarizer.
package com.google.zxing.c;

import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public final class j {
    public final HybridBinarizer binarizer;

    public j(LuminanceSource source) { binarizer = new HybridBinarizer(source); }
}
