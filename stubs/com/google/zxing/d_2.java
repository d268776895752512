// Checked exception standing for ZXing core's ChecksumException under its obfuscated name.
package com.google.zxing;

public class d_2 extends Exception {
    public d_2(Throwable cause) { super(cause); }
}
