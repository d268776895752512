/*
 * Encodes text in two passes, first counting bytes, then writing them. Chars 1 to 0x7f take one
 * byte, 0x80 to 0x7ff and the zero char take two, and the rest take three, with each surrogate
 * char encoded on its own.
 */
package com.zenrelix.util.digest;

public final class Utf8Encoder {

  public static byte[] toUtf8Bytes(CharSequence s)  {
    int utflen = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);

      if (c <= 0x7f && c > 0) {
        utflen++;
      } else if (c > 0x7ff) {
        utflen += 3;
      } else {
        utflen += 2;
      }
    }
    // Because the stream is sized exactly, it never grows, and its uncopied backing array holds
    // just the encoded bytes.
    SharedByteStream out = new SharedByteStream(utflen);
    int start = 0;
    int strlen = s.length();
    int end = start + strlen;
    for (int i = start; i < end; i++) {
      char c = s.charAt(i);
      if (c <= 0x7f && c > 0) {
        out.write(c);
      } else if (c <= 0x7ff) {
        // For example, é (0xE9) becomes 0xC3 0xA9.
        out.write(0xc0 | ((c >> 6) & 0x1f));
        out.write(0x80 | ((c >> 0) & 0x3f));
      } else {
        out.write(0xe0 | ((c >> 12) & 0xf));
        out.write(0x80 | ((c >> 6) & 0x3f));
        out.write(0x80 | ((c >> 0) & 0x3f));
      }
    }
    if (out.size() == utflen) {
      return out.toByteArray();
    }
    throw new IllegalStateException("UTF8.getBytes error");
  }
}
