/*
 * Gives each thread its own Md5Hasher on that thread's first get().
 */
package com.zenrelix.util.digest;

final class Md5HasherThreadLocal extends ThreadLocal {
  @Override
  protected final Object initialValue() {
    return new Md5Hasher((byte) 0);
  }
}
