// Photo picker: the device's recent photos in a grid; taps select up to 9, "预览" pages through the
// selection (or all photos) in PhotoPreviewActivity, "发送" returns the chosen file paths.
package com.zenrelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoselector.domain.PhotoSelectorDomain;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.OnLocalRecentListener;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements OnLocalRecentListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /** Album name PhotoPreviewActivity reads as "all recent photos". */
    public static final String DEFAULT_ALBUM = "最近照片";
    /**
     * Key of the result's list of file paths.
     */
    public static final String EXTRA_PATHS = "paths";
    /**
     * The most photos that can be selected at once.
     */
    static final int MAX = 9;
    /**
     * photos backs the grid adapter. selected keeps tap order, which is also the order of the
     * returned paths and of the preview.
     */
    final ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
    final ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
    private ArrayAdapter<PhotoModel> adapter;
    private TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        ActionBarHelper.setupActionBar(this, DEFAULT_ALBUM);
        // One third of the screen width, so three square cells fill a row.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new ArrayAdapter<PhotoModel>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views keep their old alpha and image, so both are set again below on
                // every call.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                PhotoModel photo = photos.get(position);
                // Selected photos are drawn at half opacity; contains compares entries with
                // PhotoModel's equals.
                image.setAlpha(selected.contains(photo) ? 0.5f : 1f);
                BaseApplication.imageLoader.displayImage("file://" + photo.originalPath, image,
                        BaseApplication.displayOptions);
                return image;
            }
        };
        GridView grid = (GridView) findViewById(R.id.gv_photos);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        doneButton = (TextView) findViewById(R.id.tv_done);
        doneButton.setOnClickListener(this);
        findViewById(R.id.tv_preview).setOnClickListener(this);
        // Sets the initial state: disabled, with the plain label and no count.
        updateDone();
        // Results arrive later through onPhotoLoaded.
        new PhotoSelectorDomain(getApplicationContext()).getRecent(this);
    }

    @Override
    public void onPhotoLoaded(List<PhotoModel> loaded) {
        // Loaded photos replace the list rather than being added to it.
        photos.clear();
        photos.addAll(loaded);
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoModel photo = photos.get(position);
        // remove returns true when the photo was already selected, which makes a tap a deselect.
        // For example, with 9 selected, tapping a new photo only shows the toast, but tapping a
        // selected one still removes it.
        if (!selected.remove(photo)) {
            if (selected.size() >= MAX) {
                ToastUtils.showShort(this, "最多选择" + MAX + "张图片");
                return;
            }
            selected.add(photo);
        }
        // Redraws the grid so the dimming follows the new selection.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneButton.setEnabled(!selected.isEmpty());
        // The label shows the count, for example 发送(3) for three photos.
        doneButton.setText(selected.isEmpty() ? "发送" : "发送(" + selected.size() + ")");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_preview) {
            // The preview always starts at the first photo. With nothing selected it pages through
            // the whole default album; otherwise it gets the selection as its own list.
            Intent preview = new Intent(this, PhotoPreviewActivity.class).putExtra("position", 0);
            if (selected.isEmpty()) {
                preview.putExtra("album", DEFAULT_ALBUM);
            } else {
                preview.putExtra("photos", new ArrayList<PhotoModel>(selected));
            }
            startActivity(preview);
        } else {
            // Any other click is the done button, which is disabled while nothing is selected. It
            // returns the paths in selection order with RESULT_OK.
            ArrayList<String> paths = new ArrayList<String>();
            for (PhotoModel photo : selected) {
                paths.add(photo.originalPath);
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, paths));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home button, closes the picker without setting a result,
        // so the caller gets RESULT_CANCELED.
        finish();
        return true;
    }
}
