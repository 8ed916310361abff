/*
 * Schedules and cancels reminder alarms and keeps the list of set reminders in AppStorage.
 * processRemind is the entry point. For a new reminder it decodes the push text, converts the time
 * from seconds to milliseconds, schedules a wake-up broadcast and stores the reminder. For a query
 * it reports which of the given times already have a stored reminder of the same type. Reminders
 * are matched by alarm type plus time in milliseconds, both in the stored list and in the alarm's
 * request code.
 */
package com.selnora.tuchao.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.storage.AppStorage;
import com.selnora.tuchao.storage.entity.RemindInfo;
import com.selnora.tuchao.storage.entity.RemindListInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class RemindHelper {


	/**
	 * remind.getTime() must be in epoch milliseconds for RTC_WAKEUP. The request code is the hash
	 * of the type and time joined as text: type "a" at 1500 hashes "a1500". A later call with the
	 * same pair and isCanncel true therefore builds a matching PendingIntent and cancels that
	 * alarm, since extras are not part of the match.
	 */
	public static void scheduleAlarm(Context context, RemindInfo remind, boolean isCanncel) {
		if (remind != null && remind.getTime() > 0) {
			// The source is set before serializing, so the broadcast's JSON carries the "remind"
			// marker.
			remind.getPushInfo().setFrom("remind");
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent();
			intent.setAction("adj_alarm_action");
			String s = JsonUtils.toJson(remind);
			if (!TextUtils.isEmpty(s)) {
				intent.putExtra("info", s);
			}
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (remind.getAlarmType() + remind.getTime()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (isCanncel) {
				alarmManager.cancel(pendingIntent);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, remind.getTime(), pendingIntent);
			}
		}
	}

	public static class RemindListManager {

		public static void saveList(RemindListInfo info) {
			AppStorage.getInstance().saveRemindList(info);
		}

		public static RemindListInfo loadList() {
			return AppStorage.getInstance().getRemindList();
		}
		
		/**
		 * Drops reminders whose time is strictly before nowTime. Removal goes through the iterator
		 * so the list can change during the loop. The list is saved even when nothing was removed.
		 */
		public static void removeExpired(long nowTime){
			RemindListInfo info = loadList();
			for(Iterator<RemindInfo> iter = info.getLstRemind().iterator(); iter.hasNext();){
				if(iter.next().getTime() < nowTime){
					iter.remove();
				}
			}
			saveList(info);
		}

		/**
		 * Skips a time of 0 and any reminder whose type and time are already stored, so adding the
		 * same reminder twice keeps one entry and reports one analytics event.
		 */
		public static void addRemind(RemindInfo r) {
			RemindListInfo info = loadList();
			if(r.getTime() != 0 && !hasRemind(r.getAlarmType(),r.getTime())){
				info.getLstRemind().add(r);
				saveList(info);
				AnalyticsHelper.reportEvent(CommonUtils.getContext(), "");
			}
		}
		
		/**
		 * A null or empty type never matches, even when a stored reminder has no type.
		 */
		public static boolean hasRemind(String memoryType,long time){
			if(TextUtils.isEmpty(memoryType))
				return false;
			
			RemindListInfo info = loadList();
			if(info != null && info.getLstRemind().size() > 0){
				for(RemindInfo r: info.getLstRemind()){
					if(r.getTime() != time)
						continue;
					if(memoryType.equals(r.getAlarmType()))
						return true;
				}
			}
			return false;
		}
		
	}
	
	public static void processRemind(Context context,RemindInfo r,NotifyListener listener) {
		if(!r.isGet()){
			try {
				r.getPushInfo().setTitle( URLDecoder.decode(r.getPushInfo().getTitle(),"utf-8") );
				r.getPushInfo().setContent( URLDecoder.decode(r.getPushInfo().getContent(),"utf-8") );
				r.getPushInfo().setAction(URLDecoder.decode(r.getPushInfo().getAction(),"utf-8") );
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The incoming time is in seconds, so 1700000000 becomes 1700000000000. It is
			// converted before scheduling and storing, so the same r must not pass through here
			// twice.
			r.setTime(r.getTime() * 1000);
			RemindHelper.scheduleAlarm(context, r, false);
			RemindListManager.addRemind(r);
			if (listener != null) {
				listener.onNotify(null,null);
			}
		}
		else{
			// In query mode, each requested time in seconds maps to "1" if a stored reminder of
			// the same type has that time in milliseconds, and to "0" otherwise. This gives data
			// such as {"1700000000":"1"}, and a repeated time shares one key.
			List<Long> lstTime = r.getLstTime();
			RemindListInfo remindList = RemindListManager.loadList();
			JSONObject jsonObject = new JSONObject();
			for (Long time : lstTime) {
				boolean has = false;
				for (int i = 0; i < remindList.getLstRemind().size(); i++) {
					RemindInfo info = remindList.getLstRemind().get(i);
					if (info.getTime() == (time * 1000) && 
							info.getAlarmType() != null && 
							info.getAlarmType().equals(r.getAlarmType())) {
						has = true;
						break;
					}
				}
				try {
					jsonObject.put(time.toString(), has ? "1" : "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String data = jsonObject.toString();
			if (listener != null) {
				listener.onNotify(data,null);
			}
		}
	}
}
