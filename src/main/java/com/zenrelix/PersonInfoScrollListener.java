/*
 * Passes each scroll reported by the CustomScrollView to the static
 * PersonInfoActivity.updateOnScroll for this page.
 */
package com.zenrelix;

import com.zenrelix.customviews.CustomScrollView;

/******************************************
    个人信息页面滚动时回调
******************************************/
final class PersonInfoScrollListener implements CustomScrollView.ScrollViewListener {
    final PersonInfoActivity activity;

    PersonInfoScrollListener(PersonInfoActivity personInfoActivity) {
        this.activity = personInfoActivity;
    }

    @Override
    public final void onScrolled() {
        PersonInfoActivity.updateOnScroll(this.activity);
    }
}
