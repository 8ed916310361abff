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

	private int notificationId = 100;

	private NotificationHelper(Context context) {
		largeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationHelper getInstance(Context context) {
		Log.d("jpush", "AdjNotificationManager getInstance");
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	public void showNotification(Context context, String title, String text, String action) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setLargeIcon(largeIcon).a(R.drawable.ic_launcher).a(title).b(text).setWhen(TimeUtils.getCurrentMicros()).c(title)
				.a(true).setVibrate(new long[] {});
		int id = nextId();
		Intent i = HiddenActivity.newIntent(context, action);
		builder.a(PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(id, builder.a());
	}

	public void showPushNotification(Context context, PushInfo info) {
		Log.d("jpush", "showJPushNotification");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setLargeIcon(largeIcon).a(R.drawable.ic_launcher).a(info.getTitle()).b(info.getContent())
				.setWhen(TimeUtils.getCurrentMillis() * 1000L).c(info.getTitle()).a(false);
		int id = nextId();
		Intent i = HiddenActivity.newIntent(context, JsonUtils.toJson(info));
		builder.a(PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(id, builder.a());
	}

	public void showMessageNotification(Context context, String title, int commentCount, int messageCount) {
		NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
		notification.setLargeIcon(largeIcon).a(R.drawable.ic_launcher).a(TextUtils.isEmpty(title) ? CommonUtils.getResString(context, R.string.app_name) : title).a(true)
				.c(title);
		StringBuilder s = new StringBuilder("");
		if (commentCount == 0 && messageCount == 0) {
		} else if (commentCount == 0 && messageCount != 0) {
			s.append(messageCount).append("");
		} else if (commentCount != 0 && messageCount == 0) {
			s.append(commentCount).append("");
		} else {
			s.append(commentCount).append("").append(messageCount).append("");
		}
		notification.b(s.toString());
		Intent intent = new Intent(context,MyMessageActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.a(context);
		stackBuilder.addParentStack(MyMessageActivity.class);
		stackBuilder.a(intent);
		notification.a(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(1, notification.a());
	}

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
