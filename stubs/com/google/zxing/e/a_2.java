// Stand-in for the barcode-scanner CaptureActivityHandler (obfuscated client name). No camera frames
// arrive, so nothing is decoded from the preview; the message protocol is kept: 3 decode failed,
// 4 decode succeeded (obj = com.google.zxing.o), 8 quit (decode thread), 9 restart preview.
package com.google.zxing.e;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Viewfinder.ViewfinderView;
import com.google.zxing.o;

import java.util.Vector;

public final class a_2 extends Handler {
    public static final int DECODE_FAILED = 3, DECODE_SUCCEEDED = 4, QUIT = 8, RESTART_PREVIEW = 9;

    /** Handler state: a = preview, b = success, c = done. */
    public enum b_2 { a, b, c }

    /** Callbacks of the scanning activity: handleDecode, getViewfinderView, drawViewfinder, getHandler. */
    public interface a_3 {
        void a(o result);

        ViewfinderView b();

        void c();

        Handler d();
    }

    /** Decode thread: a looper thread whose handler a() quits on message 8. */
    public static final class DecodeThread extends HandlerThread {
        private Handler handler;

        DecodeThread() {
            super("decode");
            start();
        }

        public synchronized Handler a() {
            if (handler == null) {
                handler = new Handler(getLooper(), m -> {
                    if (m.what == QUIT) quit();
                    return true;
                });
            }
            return handler;
        }
    }

    private final a_3 callback;
    public final DecodeThread a = new DecodeThread();
    public b_2 b;
    public final com.google.zxing.b.e c = com.google.zxing.b.e.a();

    public a_2(Activity activity, a_3 callback, Vector<com.google.zxing.a_2> formats, String charset) {
        super(Looper.getMainLooper());
        this.callback = callback;
        b = b_2.a;
        callback.c();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DECODE_SUCCEEDED && msg.obj instanceof o) {
            b = b_2.b;
            callback.a((o) msg.obj);
        } else if ((msg.what == RESTART_PREVIEW || msg.what == DECODE_FAILED) && b != b_2.c) {
            b = b_2.a;
            callback.c();
        }
    }
}
