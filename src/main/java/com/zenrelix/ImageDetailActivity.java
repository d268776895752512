// One chat image full screen (extras url: the original, thumb: shown while the original
// downloads, path: a local copy if any): the original is downloaded with its progress; a tap
// closes it, a long press saves it to the gallery.
package com.zenrelix;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenrelix.customviews.SmoothImageView;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDetailActivity extends BaseActivity implements View.OnLongClickListener,
        SmoothImageView.OnViewTapListener {
    SmoothImageView photoView;
    TextView progressText;
    final Handler handler = new ImageDetailHandler(this);
    String imageUrl;
    /**
     * These are volatile so that a value written on one thread, such as the download thread
     * started in onCreate, is seen on the main thread; save() treats a null localFile as nothing
     * to save.
     */
    volatile File localFile;
    volatile int progress;
    volatile boolean cancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_detail);
        photoView = (SmoothImageView) findViewById(R.id.iv_photo);
        progressText = (TextView) findViewById(R.id.tv_progress);
        photoView.setStateChangeListener(new ImageDetailCloseListener(this));
        imageUrl = getIntent().getStringExtra("url");
        String path = getIntent().getStringExtra("path");
        // An existing local file skips both the thumbnail and the download; a path that names no
        // file falls back to the network.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            localFile = new File(path);
            showLocalImage();
        } else {
            String thumb = getIntent().getStringExtra("thumb");
            if (!TextUtils.isEmpty(thumb)) {
                BaseApplication.imageLoader.displayImage(thumb, photoView, BaseApplication.displayOptions,
                        new ImageDetailLoadListener(this));
            }
            new Thread(new ImageDownloadTask(this), "image-download").start();
        }
        // The opening animation runs in both branches, before any image may have arrived.
        photoView.transformIn();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy(); the download thread is not stopped here, only
        // told through this flag.
        cancelled = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back runs the closing animation instead of finishing at once.
        photoView.transformOut();
    }

    /** The original is on disk: show it (scaled to the screen). */
    void showLocalImage() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(o);
        // Two passes over the file: the first, with inJustDecodeBounds, returns no bitmap but
        // fills outWidth. A 4000-pixel-wide image on a 1080-pixel screen gives 4000 / 1080 = 3,
        // which BitmapFactory rounds down to the power of two 2. An image narrower than the screen
        // gives 0, which is raised to 1.
        o.inSampleSize = Math.max(1, o.outWidth / Math.max(1, getResources().getDisplayMetrics().widthPixels));
        o.inJustDecodeBounds = false;
        // decode opens a new stream each time, because the bounds pass has already read the first
        // one.
        Bitmap bitmap = decode(o);
        // The result is null when the file can't be read or isn't a decodable image.
        if (bitmap == null) {
            showLoadError();
            return;
        }
        photoView.setImageBitmap(bitmap);
        progressText.setVisibility(View.GONE);
    }

    private Bitmap decode(BitmapFactory.Options o) {
        try (InputStream in = new FileInputStream(localFile)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The progress label doubles as the error message.
     */
    void showLoadError() {
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("图片加载失败");
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        photoView.transformOut();
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(this).setItems(new String[] { "保存图片" }, (d, which) -> save()).show();
        return true;
    }

    void save() {
        // No local file or no mounted external storage means failure without trying; a null from
        // copyFileToGallery is reported as a failure too, and success shows the folder of the
        // copy.
        File saved = localFile == null || !DeviceUtil.isExternalStorageMounted() ? null
                : ImageUtils.copyFileToGallery(this, localFile);
        ToastUtils.showShort(this, saved != null ? "图片已保存到" + saved.getParent() : "图片保存失败");
    }
}
