/*
 * Pages through a fixed list of views that are built beforehand. Each page's view is added to the
 * container when the page is created and removed when it is destroyed. The view itself serves as
 * the page key, so isViewFromObject compares by identity.
 */
package com.zenrelix.emojicon;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class EmojiconPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public EmojiconPagerAdapter(final List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(final ViewGroup pager, final int position, final Object view) {
        pager.removeView(views.get(position));
    }
}
