/*
 * Vibrates and plays the default notification sound for an incoming message. It obeys the user's
 * notification settings, the ringer mode and sleep hours, and a 3-second throttle shared by all
 * calls.
 */
package com.zenrelix.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.zenrelix.client.entity.NotifySetting;

public final class NotifyUtils {
    /**
     * Epoch milliseconds of the last alert that passed the throttle.
     */
    private static long lastAlertTime = 0;
    
    public static void playAlert(final Context context, final boolean isSystemMsg) {
        final long now = System.currentTimeMillis();
        // Calls within 3000 ms of the last accepted one return early without updating the time, so
        // a burst of messages produces one alert.
        if(lastAlertTime < now - 3000) {
            lastAlertTime = now;
        } else {
            return;
        }
        
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        
        boolean vibrate = false;
        boolean voice = false;
        // Both outputs stay off when this kind of message is muted, when sleep mode applies at
        // night, or when the ringer is silent.
        if((isSystemMsg && !NotifySetting.isSystemMsgNotify())|| (!isSystemMsg && !NotifySetting.isChatMsgNotify()) || (NotifySetting.isSleepMode() && DeviceUtil.isNightTime()) || AudioManager.RINGER_MODE_SILENT == ringerMode) {
            //no disturb
        } else {
            vibrate = true;
            voice = true;
        }
        // Sound disabled in settings, or a ringer in vibrate mode, turns off only the sound.
        // Vibration disabled in settings turns off only the vibration.
        if(!NotifySetting.isSoundNotify() || AudioManager.RINGER_MODE_VIBRATE == ringerMode) {
            voice = false;
        }
        if(!NotifySetting.isViberationNotify()) {
            vibrate = false;
        }
        
        try {
            if(vibrate) {
                final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 400 ms.
                vibrator.vibrate(400);
            }
            
            if (voice) {
                Uri notify = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notify);
                r.play();
            } 
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
