// Bridge from the obfuscated name to ZXing core's Result: a() = getText(), b() = getBarcodeFormat().
package com.google.zxing;

public final class o {
    public final Result result;

    public o(Result result) { this.result = result; }

    public String a() { return result.getText(); }

    public a_2 b() { return a_2.valueOf(result.getBarcodeFormat().name()); }

    @Override
    public String toString() { return result.toString(); }
}
