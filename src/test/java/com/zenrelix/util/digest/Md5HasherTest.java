/*
 * Checks Md5Hasher against known MD5 digests. Two chunked updates must equal one, Chinese text
 * must hash as UTF-8, a second use must start fresh, and toLong must give the digest's first eight
 * bytes.
 */
package com.zenrelix.util.digest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5HasherTest {

    @Test
    public void hashesUtf8TextAndIsReusable() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher.get().update("a").update("bc").finish().toString());
        // a second use on the same thread starts from a fresh digest
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", Md5Hasher.get().update("中文").finish().toString());
        assertEquals(0x900150983cd24fb0L, Md5Hasher.get().update("abc").finish().toLong());
    }
}
