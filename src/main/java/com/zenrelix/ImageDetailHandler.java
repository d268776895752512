package com.zenrelix;

import android.os.Handler;
import android.os.Message;

final class ImageDetailHandler extends Handler {

    final ImageDetailActivity activity;

    /**
     * The implicit super() binds this handler to the Looper of the thread that creates it.
     */
    ImageDetailHandler(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 updates the percent text, 2 shows the local image and 3 the download's
        // failure; other codes are ignored.
        switch (msg.what) {
        case 1:
            activity.progressText.setText(activity.progress + "%");
            break;
        case 2:
            activity.showLocalImage();
            break;
        case 3:
            activity.showLoadError();
            break;
        }
    }
}
