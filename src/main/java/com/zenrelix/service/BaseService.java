package com.zenrelix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenrelix.R;
import com.zenrelix.RedirectActivity;
import com.zenrelix.client.entity.PushMessage;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.PrefUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * The BaseService class provides a common implementation for other services.
 */
public abstract class BaseService extends Service {

	protected static int serviceId = 1;

	/**
	 * The last notification that was shown in the notification bar.
	 */
	private Notification notification;
	/**
	 * Posts the notifications to the notification bar.
	 */
	NotificationManager notificationManager;
	/**
	 * The notification IDs, keyed by user ID or chat ID.
	 */
	private final Map<Long, Integer> notificationIds = new HashMap<Long, Integer>(2);
	/**
	 * The incrementing unique identifiers for notifications.
	 */
	private int notificationIdCounter = 2;
	/**
	 * The message counters, keyed by notification ID.
	 */
	private final Map<Long, Integer> notificationCounts = new HashMap<Long, Integer>(2);
	/**
	 * The intent that is started when the notification is tapped.
	 */
	private Intent redirectIntent;
	/**
	 * The WakeLock object is held while a notification is being posted.
	 */
	protected PowerManager.WakeLock wakeLock;

	/**
	 * Returns the communication channel to the service. Maybe null if clients
	 * can not bind to the service.
	 *
	 * @param intent
	 *            The Intent that was used to bind to this service, as given to
	 *            Context.bindService.
	 *
	 * @return The communication channel to the service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service; it is used only as a started
		// service.
		LogUtils.logInfo("BaseService", "called onBind()");
		return null;
	}

	/**
	 * Called when all clients have disconnected from a particular interface
	 * published by the service
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.logInfo("BaseService", "called onUnbind()");
		return super.onUnbind(intent);
	}

	/**
	 * Called when new clients have connected to a particular interface
	 * published by the service
	 */
	@Override
	public void onRebind(Intent intent) {

		LogUtils.logInfo("BaseService", "called onRebind()");
		super.onRebind(intent);
	}

	/**
	 * Called by the system when the service is first created. Do not call
	 * directly.
	 */
	@Override
	public void onCreate() {

		LogUtils.logInfo("BaseService", "called onCreate()");
		super.onCreate();

		// A partial wake lock keeps the CPU running but not the screen; subclasses reach it
		// through the protected field.
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zenrelix");

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * Called by the system to notify a Service that it is no longer used and is
	 * being removed.
	 */
	@Override
	public void onDestroy() {

		LogUtils.logInfo("BaseService", "called onDestroy()");
		super.onDestroy();
	}

	/**
	 * Called by the system every time a client explicitly starts the service by
	 * calling Context.startService, providing the arguments it supplied and a
	 * unique integer token representing the start request.
	 *
	 * @param intent
	 *            The Intent supplied to Context.startService, as given.
	 * @param flags
	 *            Additional data about this start request. Currently either 0,
	 *            START_FLAG_REDELIVERY, or START_FLAG_RETRY.
	 * @param startId
	 *            A unique integer representing this specific request to start.
	 *
	 * @return The value indicating what semantics the system should use for the
	 *         service's current started state.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtils.logInfo("BaseService", "called onStartCommand()");
		// START_STICKY asks the system to recreate the service after it is killed, calling this
		// again with a null intent.
		return START_STICKY;
	}

	/**
	 * Shows a notification to the user.
	 *
	 * @param uid
	 *            The sender user ID, or 0 when the chat ID identifies the
	 *            notification.
	 * @param chatFlag
	 *            The chat identifier.
	 * @param title
	 *            The title.
	 * @param content
	 *            The message text.
	 */
	protected final void showNotification(long uid, long chatFlag, String title, String content) {

		// Held only while the notification is built and posted; released in the finally below,
		// even when building it throws.
		wakeLock.acquire();
		try {
			// A non-zero uid wins over chatFlag. Push messages pass 0 and 0, so they all share key 0
			// and one notification id.
			long remoteId = (uid != 0) ? uid : chatFlag;
			int noteId;
			if (notificationIds.containsKey(remoteId)) {
				noteId = notificationIds.get(remoteId);
			} else {
				// The counter starts at 2 and is pre-incremented, so the first id handed out is 3. Ids
				// are never removed, so a sender keeps the same id for the life of the service.
				noteId = ++notificationIdCounter;
				notificationIds.put(remoteId, noteId);
			}

			int notificationCounter = 0;
			// The count is kept per notification id, keyed by the id widened to long, and is never
			// reset here.
			if (notificationCounts.containsKey((long) noteId)) {
				notificationCounter = notificationCounts.get((long) noteId);
			}
			notificationCounter++;
			notificationCounts.put((long) noteId, notificationCounter);

			// about showing short-text of message
			String tickerText;
			if (PrefUtil.getBoolean(this, "preview_new_msg", true)) {
				// Example: "hi\nthere" gives "hi [...]". An 80-character text gives its first 50
				// characters plus " [...]". A 30-character text with no newline, or one that starts
				// with a newline and is at most 50 long, is shown whole.
				int showlength = 0;
				int nCR = content.indexOf('\n');
				showlength = nCR < 0 ? showlength : nCR;
				showlength = showlength > 50 || content.length() > 50 ? 50 : showlength;
				tickerText = showlength > 0 ? content.substring(0, showlength) + " [...]" : content;
				tickerText = title + ":\n" + tickerText;
			} else {
				tickerText = title;
			}
			// redirect url
			if ((chatFlag > 0) || (uid > 0)) {
				redirectIntent = new Intent(BaseService.this, RedirectActivity.class);
				String redirectUrl = DeepLinkRouter.chatOrGroupUri(chatFlag, uid);
				redirectIntent.putExtra("uri", redirectUrl);
			}
			redirectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			redirectIntent.putExtra("tag", "notification");
			// Using noteId as the request code gives each conversation its own pending intent.
			// FLAG_UPDATE_CURRENT replaces its extras, and FLAG_ONE_SHOT allows it to fire once.
			final PendingIntent pendingIntent = PendingIntent.getActivity(this, noteId,
					redirectIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			final Bitmap largeIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
					R.drawable.appicon_small);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setAutoCancel(true)
					.setSmallIcon(R.drawable.appicon_tiny);// 状态栏显示的小icon
			builder.setLargeIcon(largeIcon);
			builder = builder.setTicker(tickerText) // 顶部通知信息
					.setWhen(System.currentTimeMillis())// 时间
					.setContentTitle(title)// 信息标题
					.setContentText(content);// 信息详细描述
			builder.setContentIntent(pendingIntent);
			// The count is set only from the second message on for this id.
			if (notificationCounter > 1) {
				builder.setNumber(notificationCounter);
			}

			if (PrefUtil.getBoolean(this, "led_notify", false)) {
				// Green light, 300 ms on and 1000 ms off. Both are non-zero, so setLights sets the
				// show-lights bit and keeps every other bit.
				builder.setLights(Color.GREEN, 300, 1000);
			}

			notification = builder.build();

			// post the notification
			notificationManager.notify(noteId, notification);
		} finally {
			wakeLock.release();
		}
	}

	/**
	 * Shows a push message to the user.
	 *
	 * @param pushMessage
	 *            The push message.
	 */
	protected final void showPushMessage(PushMessage pushMessage) {

		redirectIntent = null;
		final String title = pushMessage.getTitle();
		final String msgText = pushMessage.getMsgText();
		String uri = pushMessage.getUri();
		final long contactUid = pushMessage.getFromUid();

		// This field is what showNotification(0, 0, ...) picks up as the tap target.
		redirectIntent = new Intent(BaseService.this, RedirectActivity.class);
		redirectIntent.putExtra("uri", uri);
		redirectIntent.putExtra("contactUid", contactUid);

		String statsKey = pushMessage.getStatsKey();
		if (!TextUtils.isEmpty(statsKey))	{
			EventTracker.onEvent(this, "ShowPushMessage", statsKey);
			redirectIntent.putExtra("statsKey", statsKey);
		}
		LogUtils.logDebug(BaseService.class, "notifyClientAboutPushMessage: " + pushMessage);

		// Zero ids route to notification key 0 and keep the redirect intent built above.
		showNotification(0, 0, title, msgText);
	}
}
