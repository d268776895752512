// Bridge from the obfuscated name to ZXing core's DecodeHintType (mapped by constant name).
package com.google.zxing;

public enum e_2 {
    CHARACTER_SET
}
