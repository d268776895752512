/*
 * Drives the resend button countdown on BindPhoneActivity using a 60-second timer that ticks once
 * per second. Each tick lowers the activity's countdownSeconds and shows it on the button. At
 * zero, or when the timer finishes, the button is relabelled, enabled and given its normal
 * background.
 */
package com.zenrelix;

import android.os.CountDownTimer;

final class ResendCountDownTimer extends CountDownTimer {

    final BindPhoneActivity activity;

    ResendCountDownTimer(final BindPhoneActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The label follows the activity's own counter, not millisUntilFinished, so the counter's
        // starting value decides the numbers shown. For example, 60 shows "(59) 重新发送" on the first
        // tick.
        activity.countdownSeconds--;
        if (activity.countdownSeconds <= 0) {
            activity.resendButton.setText("重新发送");
            activity.resendButton.setPressed(false);
            activity.resendButton.setEnabled(true);
            activity.resendButton.setBackgroundResource(R.drawable.btn_normal);
            // Cancels the timer held in activity.countDownTimer once the counter reaches zero, so
            // no further ticks change the button.
            activity.countDownTimer.cancel();
        } else {
            activity.resendButton.setText("(" + activity.countdownSeconds + ") 重新发送");
        }
    }

    @Override
    public final void onFinish() {
        activity.resendButton.setText("重新发送");
        activity.resendButton.setPressed(false);
        activity.resendButton.setEnabled(true);
        activity.resendButton.setBackgroundResource(R.drawable.btn_normal);
    }
}
