// Stand-in for PhotoSelector's BasePhotoPreviewActivity: pages through the photos, starting at
// position current, one ImageView per page, with a "position/count" label.
package com.photoselector.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * Subclasses must set photos and current, then call bindData and updatePercent, since onCreate
 * builds a pager with no adapter. Each page decodes its file on the main thread, scaled down by a
 * whole factor of the screen width: a 3000-pixel-wide photo on a 1080-pixel screen gives 3000/1080
 * = 2, so it loads at half size.
 */
public class BasePhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener {

    protected List<PhotoModel> photos;
    protected int current;
    private ViewPager pager;
    private TextView label;
    private boolean camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.addOnPageChangeListener(this);
        root.addView(pager);
        label = new TextView(this);
        label.setTextColor(0xFFFFFFFF);
        root.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    /** Binds the photos to the pager and shows position current. */
    protected void bindData() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(BasePhotoPreviewActivity.this);
                image.setImageBitmap(decode(photos.get(position).originalPath));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(current, false);
    }

    /** Updates the label; a photo just taken with the camera shows none. */
    protected void updatePercent(boolean isCamera) {
        camera = isCamera;
        label.setVisibility(isCamera ? View.GONE : View.VISIBLE);
        label.setText((current + 1) + "/" + (photos == null ? 0 : photos.size()));
    }

    /** Decodes the file scaled down to at most the screen width (null if unreadable). */
    private android.graphics.Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(1, getResources().getDisplayMetrics().widthPixels);
        options.inSampleSize = Math.max(1, options.outWidth / max);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        updatePercent(camera);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
