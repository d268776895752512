/*
 * Shows the swipe hint animation only while the guide pager rests on page index 3. onPageSelected
 * records the page and hides the hint on any other page. onPageScrollStateChanged replays the
 * animation when scrolling settles on page 3 and hides the hint during any scroll.
 */
package com.zenrelix;

import android.support.v4.view.ViewPager;
import android.view.View;

/* Used by YinDaoActivity. */
final class YinDaoPageChangeListener implements ViewPager.OnPageChangeListener {
    YinDaoPageChangeListener(YinDaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        selectedPage = position;
        
        if (selectedPage != 3) {
            activity.swipeHintAnimation.cancel();
            activity.swipeHint.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (selectedPage == 3 && state == ViewPager.SCROLL_STATE_IDLE) {
            activity.swipeHintAnimation.cancel();
            // Cancel then reset rewinds the animation, so it plays from the start each time the
            // pager comes to rest on page 3.
            activity.swipeHintAnimation.reset();
            activity.swipeHint.startAnimation(activity.swipeHintAnimation);
            
            activity.swipeHint.setVisibility(View.VISIBLE);
        } else {
            activity.swipeHintAnimation.cancel();
            activity.swipeHint.setVisibility(View.GONE);
        }
    }

	final YinDaoActivity activity;
    /**
     * Holds 0 until the first selection is reported.
     */
    private int selectedPage;
}
