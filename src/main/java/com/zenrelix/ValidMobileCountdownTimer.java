/*
 * Drives a 60 second resend countdown that ticks once per second. The button shows the remaining
 * count and is re-enabled with its normal background at zero. The count lives in
 * activity.countdown, not in millisUntilFinished, so the activity sets how many ticks remain.
 */
package com.zenrelix;

import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

/* Used by ValidMobileActivity. */
final class ValidMobileCountdownTimer extends CountDownTimer {
	
    ValidMobileCountdownTimer(ValidMobileActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.resendButton.setText("重新发送");
        activity.resendButton.setPressed(false);
        activity.resendButton.setEnabled(true);
        activity.resendButton.setBackgroundResource(R.drawable.btn_normal);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.countdown--;
        
        // When the count hits 10 and resendCount is above zero, one SendCodeTask runs. Starting
        // from 60, that happens on the fiftieth tick.
        if (activity.countdown == 10 && activity.resendCount > 0) {
            ValidMobileActivity.SendCodeTask sendCodeTask = activity.new SendCodeTask();
			Void[] params = new Void[0];
			if (!(sendCodeTask instanceof AsyncTask)) {
				sendCodeTask.execute(params);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask)sendCodeTask, params);
			}
        }
        
        // At zero the button is restored here and the timer is cancelled, which stops further
        // ticks.
        if (activity.countdown <= 0) {
            activity.resendButton.setText("重新发送");
            activity.resendButton.setPressed(false);
            activity.resendButton.setEnabled(true);
            activity.resendButton.setBackgroundResource(R.drawable.btn_normal);
            activity.timer.cancel();
        } else {
            activity.resendButton.setText("(" + activity.countdown + ") 重新发送");
        }
    }

    final ValidMobileActivity activity;
}
