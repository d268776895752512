// Stand-in for the barcode-scanner CaptureActivityHandler. No camera frames
// arrive, so nothing is decoded from the preview; the message protocol is kept: 3 decode failed,
// 4 decode succeeded (obj = a com.google.zxing.Result), 8 quit (decode thread), 9 restart preview.
package com.google.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.Viewfinder.ViewfinderView;
import com.google.zxing.camera.CameraManager;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
    public static final int DECODE_FAILED = 3, DECODE_SUCCEEDED = 4, QUIT = 8, RESTART_PREVIEW = 9;

    public enum State { PREVIEW, SUCCESS, DONE }

    /** Callbacks of the scanning activity. */
    public interface DecodeCallback {
        void handleDecode(Result result);

        ViewfinderView getViewfinderView();

        void drawViewfinder();

        Handler getHandler();
    }

    /** Decode thread: a looper thread whose handler getHandler() quits on message 8. */
    public static final class DecodeThread extends HandlerThread {
        private Handler handler;

        DecodeThread() {
            super("decode");
            start();
        }

        public synchronized Handler getHandler() {
            if (handler == null) {
                handler = new Handler(getLooper(), m -> {
                    if (m.what == QUIT) quit();
                    return true;
                });
            }
            return handler;
        }
    }

    private final DecodeCallback callback;
    public final DecodeThread decodeThread = new DecodeThread();
    public State state;
    public final CameraManager cameraManager = CameraManager.get();

    /**
     * Ignores the activity, the formats and the charset. Unlike the ZXing sample's handler, it
     * neither starts the camera preview nor asks for a decode. It only draws the viewfinder, and a
     * restart message does no more than redraw it.
     */
    public CaptureActivityHandler(Activity activity, DecodeCallback callback, Vector<BarcodeFormat> formats, String charset) {
        super(Looper.getMainLooper());
        this.callback = callback;
        state = State.PREVIEW;
        callback.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DECODE_SUCCEEDED && msg.obj instanceof Result) {
            state = State.SUCCESS;
            callback.handleDecode((Result) msg.obj);
        } else if ((msg.what == RESTART_PREVIEW || msg.what == DECODE_FAILED) && state != State.DONE) {
            state = State.PREVIEW;
            callback.drawViewfinder();
        }
    }
}
