// Stand-in for the NetworkBench APM SDK: plain BitmapFactory calls.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Each call goes straight to BitmapFactory; nothing is traced.
 */
public final class NBSBitmapFactoryInstrumentation {
    private NBSBitmapFactoryInstrumentation() { }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) { return BitmapFactory.decodeFile(path, options); }

    public static Bitmap decodeResource(Resources res, int id) { return BitmapFactory.decodeResource(res, id); }

    public static Bitmap decodeStream(InputStream in) { return BitmapFactory.decodeStream(in); }
}
