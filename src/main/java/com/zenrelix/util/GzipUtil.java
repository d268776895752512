/*
 * Gzip-compresses a string's UTF-8 bytes in memory, returning null on an IOException.
 */
package com.zenrelix.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
    public static byte[] gzipCompress(String data) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream zipStream = new GZIPOutputStream(byteArrayOutputStream);
            zipStream.write(data.getBytes("UTF-8"));
            // Closing finishes the stream and writes the gzip trailer, so the bytes are complete
            // only after this.
            zipStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
