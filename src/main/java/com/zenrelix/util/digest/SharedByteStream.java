package com.zenrelix.util.digest;

import java.io.ByteArrayOutputStream;

final class SharedByteStream extends ByteArrayOutputStream {
  SharedByteStream(int len) {
    super(len);
  }

  // Returns the backing buffer without copying.
  @Override
  public final synchronized byte[] toByteArray() {
    // Holds exactly the written bytes only when the given length matched the data, as Utf8Encoder
    // checks.
    return buf;
  }
}
