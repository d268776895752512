// Checked exception standing for ZXing core's NotFoundException under its obfuscated name.
package com.google.zxing;

public class j_2 extends Exception {
    public j_2(Throwable cause) { super(cause); }
}
