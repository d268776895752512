package com.zenrelix;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 通过该activity 预览图片
 */
public class PhotoPreviewActivity extends com.photoselector.ui.b_2 implements com.photoselector.ui.g {

    private com.photoselector.b.a_2 albumLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumLoader = new com.photoselector.b.a_2(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // "photos" takes precedence over "album" when both are present.
            if (extras.containsKey("photos")) {
                a = (List<com.photoselector.c.b_2>) extras.getSerializable("photos");
                // The position defaults to 0, and isCamera defaults to false.
                b = extras.getInt("position", 0);
                boolean isCamera = extras.getBoolean("isCamera", false);
                a();
                a(isCamera);
            } else if (extras.containsKey("album")) {
                String albumName = extras.getString("album");
                b = extras.getInt("position");
                // Only a name that passes the check and equals DEFAULT_ALBUM uses the no-name
                // load. Every other name is loaded by name.
                if (!com.photoselector.d.b_2.a(albumName) && TextUtils.equals(albumName, PhotoSelectorActivity.DEFAULT_ALBUM)) {
                    albumLoader.a(this);
                } else {
                    albumLoader.a(albumName, this);
                }
            }
        }
    }

    @Override
    public final void a(List<com.photoselector.c.b_2> photos) {
        a = photos;
        a();
        a(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart pairs with onPageEnd in onPause, so each visit is counted once.
        MobclickAgent.onPageStart("PhotoPreviewActivity");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPageEnd("PhotoPreviewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
