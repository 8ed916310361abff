/*
 * Builds and posts notifications for local actions, push messages and unread-message counts
 * through one singleton that caches the launcher bitmap and the system NotificationManager. Action
 * and push notifications each take a fresh id from a counter, while the message-count notification
 * uses a fixed id so it replaces itself. Tapping an action or push notification opens
 * HiddenActivity, carrying the action string or the push info as JSON. Tapping the count
 * notification opens MyMessageActivity on top of its parent stack.
 */
package com.selnora.tuchao.helper;

import almedex.adjcommon.base.entity.PushInfo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.HiddenActivity;
import com.selnora.tuchao.modules.main.life.activity.MyMessageActivity;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import ycw.base.util.JsonUtils;

public class NotificationHelper {
	private static NotificationHelper instance;
	private NotificationManager notificationManager;
	private Bitmap largeIcon;

	/**
	 * Starts at 100, above the fixed id 1 used by showMessageNotification, and grows by one for
	 * each action or push notification.
	 */
	private int notificationId = 100;

	private NotificationHelper(Context context) {
		largeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The context is used only on the first call. Later calls return the cached instance whatever
	 * context they pass.
	 */
	public static NotificationHelper getInstance(Context context) {
		Log.d("jpush", "AdjNotificationManager getInstance");
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	public void showNotification(Context context, String title, String text, String action) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setLargeIcon(largeIcon).setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text).setWhen(TimeUtils.getCurrentMillis()).setTicker(title)
				.setAutoCancel(true).setVibrate(new long[] {});
		// The same id serves as the notify id and as the PendingIntent request code. With
		// FLAG_UPDATE_CURRENT, each notification therefore keeps its own intent instead of
		// overwriting an earlier one's action. The first call uses 100 and the next uses 101.
		int id = nextId();
		Intent i = HiddenActivity.newIntent(context, action);
		builder.setContentIntent(PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(id, builder.build());
	}

	public void showPushNotification(Context context, PushInfo info) {
		Log.d("jpush", "showJPushNotification");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setLargeIcon(largeIcon).setSmallIcon(R.drawable.ic_launcher).setContentTitle(info.getTitle()).setContentText(info.getContent())
				.setWhen(TimeUtils.getCurrentSeconds() * 1000L).setTicker(info.getTitle()).setAutoCancel(false);
		int id = nextId();
		Intent i = HiddenActivity.newIntent(context, JsonUtils.toJson(info));
		builder.setContentIntent(PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(id, builder.build());
	}

	public void showMessageNotification(Context context, String title, int commentCount, int messageCount) {
		NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
		notification.setLargeIcon(largeIcon).setSmallIcon(R.drawable.ic_launcher).setContentTitle(TextUtils.isEmpty(title) ? CommonUtils.getResString(context, R.string.app_name) : title).setAutoCancel(true)
				.setTicker(title);
		StringBuilder s = new StringBuilder("");
		// The counts are joined with empty separators, so 3 comments and 5 messages give "35". A
		// single non-zero count gives that number alone, and two zeros give empty text.
		if (commentCount == 0 && messageCount == 0) {
		} else if (commentCount == 0 && messageCount != 0) {
			s.append(messageCount).append("");
		} else if (commentCount != 0 && messageCount == 0) {
			s.append(commentCount).append("");
		} else {
			s.append(commentCount).append("").append(messageCount).append("");
		}
		notification.setContentText(s.toString());
		Intent intent = new Intent(context,MyMessageActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MyMessageActivity.class);
		stackBuilder.addNextIntent(intent);
		// Request code 0 and notify id 1 never change, so each call replaces the previous count
		// notification and its pending intent instead of adding another.
		notification.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(1, notification.build());
	}

	/**
	 * Failures from the system service are printed and ignored.
	 */
	public void cancelAll(){
		try{
			notificationManager.cancelAll();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private int nextId() {
		return notificationId++;
	}
}
