// Stand-in for the barcode-scanner CameraManager (obfuscated client name). The camera is a device:
// opening the driver only records the preview surface and no frames are ever produced.
package com.google.zxing.b;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class e {
    private static e instance;
    private SurfaceHolder holder;
    private boolean previewing;

    private e() { }

    /** init(Context) */
    public static void a(Context context) {
        if (instance == null) instance = new e();
    }

    /** get() */
    public static e a() { return instance; }

    /** openDriver(SurfaceHolder): starts the (frameless) preview on the surface. */
    public void a(SurfaceHolder surface) throws IOException {
        if (surface == null) throw new IOException("no preview surface");
        holder = surface;
        previewing = true;
    }

    /** closeDriver() */
    public void b() {
        d();
        holder = null;
    }

    /** stopPreview() */
    public void d() { previewing = false; }

    public boolean isPreviewing() { return previewing && holder != null; }
}
