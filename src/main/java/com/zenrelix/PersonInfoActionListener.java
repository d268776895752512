/*
 * Passes button clicks on the person info page to the static PersonInfoActivity.handleActionClick
 * together with the clicked view.
 */
package com.zenrelix;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    功能按钮点击监听类
******************************************/
final class PersonInfoActionListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    PersonInfoActionListener(PersonInfoActivity personInfoActivity) {
        this.activity = personInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Because the clicked view is passed along, one instance can be shared by several buttons.
        PersonInfoActivity.handleActionClick(this.activity, v);
    }
}
