/*
 * Animation listener for ChatActivity that sets replyBar to GONE only when the animation ends.
 * Until then the bar stays visible and keeps its layout space while the animation plays.
 */
package com.zenrelix;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

    final ChatActivity activity;

    HideAnimationListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.replyBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
