// Stand-in for PhotoSelector's PhotoSelectorDomain: reads the device's images from MediaStore on a
// background thread, newest first, and hands them to the listener on the main thread.
package com.photoselector.domain;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.OnLocalRecentListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorDomain {

    private final ContentResolver resolver;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PhotoSelectorDomain(Context context) {
        resolver = context.getContentResolver();
    }

    /** Recent photos: all images. */
    public void getRecent(OnLocalRecentListener listener) {
        load(null, listener);
    }

    /** The images of one album (MediaStore bucket). */
    public void getAlbum(String album, OnLocalRecentListener listener) {
        load(album, listener);
    }

    private void load(final String album, final OnLocalRecentListener listener) {
        new Thread(() -> {
            List<PhotoModel> photos = query(album);
            handler.post(() -> listener.onPhotoLoaded(photos));
        }).start();
    }

    private List<PhotoModel> query(String album) {
        List<PhotoModel> photos = new ArrayList<>();
        String selection = album == null ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, selection,
                album == null ? null : new String[] { album }, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                photos.add(new PhotoModel(c.getString(0)));
            }
        }
        return photos;
    }
}
