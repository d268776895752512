/*
 * Read-only data object, filled by deserialization, with getters for the poster's URL and expected
 * MD5.
 */
package com.zenrelix.client.entity;

/**
 * The splash poster: its image URL and the MD5 the downloaded bytes must have.
 */
public class Poster {
    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
