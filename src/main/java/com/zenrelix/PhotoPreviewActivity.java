package com.zenrelix;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.photoselector.domain.PhotoSelectorDomain;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.BasePhotoPreviewActivity;
import com.photoselector.ui.OnLocalRecentListener;
import com.photoselector.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 通过该activity 预览图片
 */
public class PhotoPreviewActivity extends BasePhotoPreviewActivity implements OnLocalRecentListener {

    private PhotoSelectorDomain albumLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumLoader = new PhotoSelectorDomain(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // "photos" takes precedence over "album" when both are present.
            if (extras.containsKey("photos")) {
                photos = (List<PhotoModel>) extras.getSerializable("photos");
                // The position defaults to 0, and isCamera defaults to false.
                current = extras.getInt("position", 0);
                boolean isCamera = extras.getBoolean("isCamera", false);
                bindData();
                updatePercent(isCamera);
            } else if (extras.containsKey("album")) {
                String albumName = extras.getString("album");
                current = extras.getInt("position");
                // Only a name that passes the check and equals DEFAULT_ALBUM uses the no-name
                // load. Every other name is loaded by name.
                if (!CommonUtils.isNull(albumName) && TextUtils.equals(albumName, PhotoSelectorActivity.DEFAULT_ALBUM)) {
                    albumLoader.getRecent(this);
                } else {
                    albumLoader.getAlbum(albumName, this);
                }
            }
        }
    }

    @Override
    public final void onPhotoLoaded(List<PhotoModel> photos) {
        this.photos = photos;
        bindData();
        updatePercent(false);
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
