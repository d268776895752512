// Stand-in for PhotoSelector's BasePhotoPreviewActivity: pages through the photos a, starting at
// position b, one ImageView per page, with a "position/count" label.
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

import java.util.List;

public class b_2 extends Activity implements ViewPager.OnPageChangeListener {

    protected List<com.photoselector.c.b_2> a;
    protected int b;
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

    /** Binds the photos a to the pager and shows position b. */
    protected void a() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return a == null ? 0 : a.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(b_2.this);
                image.setImageBitmap(decode(a.get(position).originalPath));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(b, false);
    }

    /** Updates the label; a photo just taken with the camera shows none. */
    protected void a(boolean isCamera) {
        camera = isCamera;
        label.setVisibility(isCamera ? View.GONE : View.VISIBLE);
        label.setText((b + 1) + "/" + (a == null ? 0 : a.size()));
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
        b = position;
        a(camera);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
