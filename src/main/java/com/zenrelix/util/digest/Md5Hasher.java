/*
 * Hashes UTF-8 text with MD5 using one pooled instance per thread. Callers take it from get(),
 * chain update calls, and call finish() for the Md5Digest. finish() also resets the MessageDigest
 * and clears the in-use flag.
 */
package com.zenrelix.util.digest;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {

  private boolean finished = false;
  private MessageDigest digest;
  private static ThreadLocal<Md5Hasher> POOL = new Md5HasherThreadLocal();
  private final ByteArrayOutputStream buffer = new NoCopyByteStream(this);

  public static Md5Hasher get() {
    Md5Hasher hasher = POOL.get();
    // A hasher handed out and never finished still holds old input; digesting and discarding that
    // input resets the MessageDigest.
    if (hasher.finished) {
      hasher.finishBytes();
    }
    hasher.finished = true;
    return POOL.get();
  }

  Md5Hasher(byte unused) {
    this();
  }

  private Md5Hasher() {
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public final Md5Hasher update(CharSequence s) {
    byte[] bytes = Utf8Encoder.toUtf8Bytes(s);
    digest.update(bytes);
    return this;
  }

  private byte[] finishBytes() {
    finished = false;
    return digest.digest();
  }

  public final Md5Digest finish() {
    return new Md5Digest(finishBytes());
  }
}
