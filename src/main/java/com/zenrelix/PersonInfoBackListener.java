/*
 * Back button of the person info page. It records a "返回" event through EventTracker and then
 * finishes the activity.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    点击“返回＂键
******************************************/
final class PersonInfoBackListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    PersonInfoBackListener(PersonInfoActivity personInfoActivity) {
        this.activity = personInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The event is recorded before finish is called.
        EventTracker.onEvent(this.activity, "返回");
        this.activity.finish();
    }
}
