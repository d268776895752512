/*
 * Passes a click on only once the user is logged in.
 */
package com.zenrelix;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 带登录检查的OnClickListener，登录后才继续执行onClick方法
 */
public final class LoginCheckClickListener implements View.OnClickListener {
	
    public LoginCheckClickListener(Activity activity) {
        this.activity = activity;
    }

    public LoginCheckClickListener(Activity activity, Object target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
	public final void onClick(View v) {
    	NBSEventTrace.onClickEvent(v);
        
        // checkLogin runs only when needsLogin is true. A false result drops the click.
        boolean hasLoggedIn = !BaseApplication.needsLogin() || BaseApplication.checkLogin(activity);
        if (hasLoggedIn) {
        	// With no target the activity receives the click. Whichever receives it must implement
        	// View.OnClickListener, or the cast throws ClassCastException.
        	if (target == null) {
        		((View.OnClickListener)activity).onClick(v);
        	} else {
        		((View.OnClickListener)target).onClick(v);
        	}
    	}
    }

    private final Activity activity;
    private Object target;
}
