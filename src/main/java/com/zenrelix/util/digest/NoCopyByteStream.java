/*
 * Byte stream linked to an Md5Hasher; toByteArray returns the whole backing array, whose length
 * can exceed size().
 */
package com.zenrelix.util.digest;

import java.io.ByteArrayOutputStream;

final class NoCopyByteStream extends ByteArrayOutputStream {
  final Md5Hasher owner;

  NoCopyByteStream(Md5Hasher owner) {
    super(3);
    this.owner = owner;
  }

  // Returns the backing buffer without copying.
  @Override
  public final byte[] toByteArray() {
    return buf;
  }
}
