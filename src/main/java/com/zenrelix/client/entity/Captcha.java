/*
 * Pairs a captcha image with its server id; both are fixed at construction and read-only
 * afterwards.
 */
package com.zenrelix.client.entity;

import android.graphics.Bitmap;

/**
 * A captcha image and the id the server gave it (header CAPTCHA).
 */
public class Captcha {
    private final int id;
    private final Bitmap image;

    public Captcha(int id, Bitmap image) {
        this.id = id;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public Bitmap getImage() {
        return image;
    }
}
