// Bridge from the obfuscated Universal Image Loader ImageLoader to real UIL 1.9.5: adds the
// obfuscated a(...) for displayImage(...). Use d_2.getInstance() (not ImageLoader.getInstance())
// for the one shared loader; init(configuration) it once before use.
package com.a.a.b;

import android.widget.ImageView;

import com.a.a.b.f.a_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends ImageLoader {

    private static d_2 instance;

    protected d_2() {
    }

    public static synchronized d_2 getInstance() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** displayImage(uri, imageView, options, listener) */
    public void a(String uri, ImageView imageView, DisplayImageOptions options, a_2 listener) {
        displayImage(uri, imageView, options, listener);
    }
}
