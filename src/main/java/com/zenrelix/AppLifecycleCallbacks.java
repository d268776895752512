/*
 * Reacts to activity lifecycle events for the whole application. Pause, resume and background
 * changes are passed to RequestIdGenerator. A resume may also start a UserActive tracking task. A
 * resume of any screen other than UpdateAppActivity may schedule an update prompt. That prompt is
 * decided five seconds later by ForegroundCheckRunnable, which opens UpdateAppActivity only if the
 * same activity is still on top.
 */
package com.zenrelix;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.RequestIdGenerator;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		RequestIdGenerator.onActivityPaused();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		RequestIdGenerator.onActivityResumed();
		
		// Tracking runs only when BaseApplication asks for it and the network type is not 0. The
		// task runs through AsyncTask, so the resume callback does not wait for it.
		if (BaseApplication.shouldReportUserActive() && BaseApplication.getNetworkType() != 0) {
			EventTracker.UserActiveTask eventTrackTask = new EventTracker.UserActiveTask(activity, "UserActive");
			Void[] params = new Void[0];
			if (!(eventTrackTask instanceof AsyncTask)) {
				eventTrackTask.execute(params);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) eventTrackTask, params);
			}
		}
		
		// The class-name check stops UpdateAppActivity from scheduling a prompt for itself each
		// time it resumes.
		boolean isUpdatePage = TextUtils.equals(activity.getClass().getName(), UpdateAppActivity.class.getName());
		// A prompt is scheduled only when ServerConfig reports a newer version and the network
		// type is exactly 1.
		if (!isUpdatePage && ServerConfig.newVersionAvailable(BaseApplication.appContext, false)
				&& BaseApplication.getNetworkType() == 1) {
			try {
				Handler handler = new Handler(activity.getMainLooper());
				// The 5000 ms delay gives the user time to leave the screen.
				// ForegroundCheckRunnable checks the top task again before it prompts.
				handler.postDelayed(new ForegroundCheckRunnable(this, activity), 5000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Stopping one activity while another screen of the app is still showing does not count.
		// The background event is sent only when DeviceUtil reports no foreground app.
		if (!DeviceUtil.isAppInForeground(BaseApplication.appContext)) {
			RequestIdGenerator.onAppBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	
	AppLifecycleCallbacks(BaseApplication application) {
		this.application = application;
	}

	final BaseApplication application;
}
