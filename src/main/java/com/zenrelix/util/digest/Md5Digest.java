/*
 * Holds a 16-byte MD5 result that compares by content. It can be read as a big-endian long of its
 * first 8 bytes, an int of its first 4 as hash code, or lowercase hex.
 */
package com.zenrelix.util.digest;

import java.util.Arrays;

public final class Md5Digest {

  private byte[] bytes;

  public Md5Digest() {
    bytes = new byte[16];
  }

  public Md5Digest(byte[] bytes) {
    // Keeps the given array itself, so later changes by the caller show through.
    if (bytes.length != 16) {
      throw new IllegalArgumentException("Wrong length: " + bytes.length);
    }
    this.bytes = bytes;
  }

  /** The 16 digest bytes (the stored array, not a copy). */
  public final byte[] asBytes() {
    return bytes;
  }

  public final long toLong() {
    long value = 0;
    for (int i = 0; i < 8; i++) {
      // Masking stops sign extension, since byte 0x80 would otherwise fill every upper bit. Bytes
      // 01 to 08 give 0x0102030405060708.
      long octet = bytes[i] & 0xff;
      value |= octet << ((7 - i) * 8);
    }
    return value;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Md5Digest)) {
      return false;
    }
    Md5Digest other = (Md5Digest) obj;
    return Arrays.equals(this.bytes, other.bytes);
  }

  @Override
  public final int hashCode() {
    int hash = 0;
    for (int i = 0; i < 4; i++) {
      int octet = bytes[i] & 0xff;
      hash |= octet << ((3 - i) * 8);
    }
    return hash;
  }

  @Override
  public final String toString() {
    byte[] buf = this.bytes;
    int bufLen = buf.length;
    StringBuffer strbuf = new StringBuffer(bufLen * 2);
    for (int i = 0; i < bufLen; i++) {
      // The high nibble comes first, and masking makes negative bytes index 0 to 15, so 0xAB gives
      // "ab".
      strbuf.append(HEX_DIGITS[(buf[i] >> 4) & 0x0f]);
      strbuf.append(HEX_DIGITS[buf[i] & 0x0f]);
    }
    return strbuf.toString();
  }

  private static final char[] HEX_DIGITS = {'0', '1', '2', '3',
      '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
