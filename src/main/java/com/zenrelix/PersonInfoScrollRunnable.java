/*
 * Runnable that calls computeScroll on the page's scrollView before updateOnScroll, so the update
 * sees the scroll state that call has just computed.
 */
package com.zenrelix;

/******************************************
    计算滚动后更新页面
******************************************/
final class PersonInfoScrollRunnable implements Runnable {
    final PersonInfoActivity activity;

    PersonInfoScrollRunnable(PersonInfoActivity personInfoActivity) {
        this.activity = personInfoActivity;
    }

    @Override
    public final void run() {
        this.activity.scrollView.computeScroll();
        PersonInfoActivity.updateOnScroll(this.activity);
    }
}
