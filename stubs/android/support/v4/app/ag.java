// Bridge from the obfuscated support-v4 NotificationCompat to the real one (support 28). Its
// Builder d_2 exposes the inlined public fields g (large icon), d (content intent), i (number) and
// B (the notification being built), which b() hands to the real builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class ag {

    private ag() {
    }

    public static class d_2 extends NotificationCompat.Builder {

        public Bitmap g;
        public PendingIntent d;
        public int i;
        public final Notification B;

        public d_2(Context context) {
            super(context);
            B = mNotification;
        }

        /** setAutoCancel(true) */
        public d_2 a() {
            setAutoCancel(true);
            return this;
        }

        /** setSmallIcon */
        public d_2 a(int icon) {
            setSmallIcon(icon);
            return this;
        }

        /** setTicker */
        public d_2 c(CharSequence tickerText) {
            setTicker(tickerText);
            return this;
        }

        /** setWhen */
        public d_2 a(long when) {
            setWhen(when);
            return this;
        }

        /** setContentTitle */
        public d_2 a(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        /** setContentText */
        public d_2 b(CharSequence text) {
            setContentText(text);
            return this;
        }

        /** build */
        public Notification b() {
            mLargeIcon = g;
            mContentIntent = d;
            mNumber = i;
            return build();
        }
    }
}
