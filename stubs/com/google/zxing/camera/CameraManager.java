// Stand-in for the barcode-scanner CameraManager. The camera is a device:
// opening the driver only records the preview surface and no frames are ever produced.
package com.google.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static CameraManager instance;
    private SurfaceHolder holder;
    private boolean previewing;

    private CameraManager() { }

    public static void init(Context context) {
        if (instance == null) instance = new CameraManager();
    }

    public static CameraManager get() { return instance; }

    /** Starts the (frameless) preview on the surface. */
    public void openDriver(SurfaceHolder surface) throws IOException {
        if (surface == null) throw new IOException("no preview surface");
        holder = surface;
        previewing = true;
    }

    public void closeDriver() {
        stopPreview();
        holder = null;
    }

    public void stopPreview() { previewing = false; }

    public boolean isPreviewing() { return previewing && holder != null; }
}
