// Stand-in for PhotoSelector's PhotoSelectorDomain: reads the device's images from MediaStore on a
// background thread, newest first, and hands them to the listener on the main thread.
package com.photoselector.b;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.photoselector.c.b_2;
import com.photoselector.ui.g;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final ContentResolver resolver;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public a_2(Context context) {
        resolver = context.getContentResolver();
    }

    /** Recent photos: all images. */
    public void a(g listener) {
        load(null, listener);
    }

    /** The images of one album (MediaStore bucket). */
    public void a(String album, g listener) {
        load(album, listener);
    }

    private void load(final String album, final g listener) {
        new Thread(() -> {
            List<b_2> photos = query(album);
            handler.post(() -> listener.a(photos));
        }).start();
    }

    private List<b_2> query(String album) {
        List<b_2> photos = new ArrayList<>();
        String selection = album == null ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, selection,
                album == null ? null : new String[] { album }, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                photos.add(new b_2(c.getString(0)));
            }
        }
        return photos;
    }
}
