// Checked exception standing for ZXing core's FormatException under its obfuscated name.
package com.google.zxing;

public class g_2 extends Exception {
    public g_2(Throwable cause) { super(cause); }
}
