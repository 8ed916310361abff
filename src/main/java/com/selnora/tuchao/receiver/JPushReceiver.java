/*
 * Handles JPush broadcasts: it logs registration, forwards custom messages to PushManager, and
 * logs incoming notifications. When a notification is opened, handleOpenedNotification collects
 * intents, resolveTargetIntents appends the screen named by the notification's JSON extra, and
 * launchIntents starts them as one back stack. Before opening a detail or list screen, any
 * instance of that screen in the foreground is finished so the new one replaces it.
 */
package com.selnora.tuchao.receiver;

import almedex.adjcommon.base.entity.PushInfo;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.f.b.e_2;
import com.selnora.tuchao.AdjApplication;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.PushManager;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.auth.activity.HouseAuthMsgActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.life.activity.RepairDetailActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyOrderActivity;
import com.selnora.tuchao.modules.main.mine.activity.OrderDetailActivity;
import com.selnora.tuchao.modules.main.mine.activity.RefundOrderActivity;

import java.util.LinkedList;
import java.util.List;

import ycw.base.util.JsonUtils;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPushReceiver", "JPush用户注册成功");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPushReceiver", "接受到推送下来的自定义消息");
			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);

			if (!TextUtils.isEmpty(message)){
				Log.d("JPushReceiver", "自定义消息是" + message);
			}

            // The message is forwarded even when it is null or empty; only the log line depends on
            // the check.
            PushManager.handlePushMessage(context, message);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPushReceiver", "接受到推送下来的通知");
			String notice = bundle.getString(JPushInterface.EXTRA_ALERT) + bundle.getString(JPushInterface.EXTRA_EXTRA);

			if (!TextUtils.isEmpty(notice)){
				Log.d("JPushReceiver", "通知是" + notice);
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPushReceiver", "用户点击打开了通知");

            handleOpenedNotification(context, bundle);

		} else {
			Log.d("JPushReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

    private void handleOpenedNotification(Context context, Bundle bundle){
        List<Intent> intentList = new LinkedList<>();
        // If the app is running but no MainActivity exists, MainActivity goes first so the target
        // screen opens above it and back returns to it.
        if(AdjApplication.getInstance() != null && AdjApplication.findActivity(MainActivity.class) == null) {
            intentList.add(new Intent(context, MainActivity.class));
        }

        intentList = resolveTargetIntents(context, bundle, intentList);

        // An empty list here means MainActivity already exists and the payload named no known
        // target; in the foreground nothing happens, otherwise the app is brought to front.
        if(intentList.size() == 0 && AdjApplication.getInstance() != null) {
            if (!AdjApplication.isAppInBackground(context)) {
                return;
            }
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setClass(context, MainActivity.class);
            // CLEAR_TOP with NEW_TASK finishes any activities above the existing MainActivity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intentList.add(launchIntent);
        }

        launchIntents(context, intentList);
    }


	public List<Intent> resolveTargetIntents(Context context, Bundle bundle, List<Intent> intentList){
		String extraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
		e_2.a("推送消息："+extraString, new Object[0]);


		if(!TextUtils.isEmpty(extraString)){
            Log.e("JpushReceiver", extraString);
			PushInfo info = JsonUtils.fromJson(extraString, PushInfo.class);
			// With no payload, bad JSON or no action, the list is returned unchanged.
			if (info == null || info.getAction() == null) {
				return intentList;
			}
			info.setFrom("jpush");

			//拿到pushMessage，接下来就处理所有的需要跳转到达页面的行为
			if(info.getAction().contains("order?id=")){
					// The id is the text after the first '='; for example "order?id=123" gives
					// "123".
					int index = info.getAction().indexOf("=");
					String orderId = info.getAction().substring(index +1, info.getAction().length());
					if(AdjApplication.getCurrentActivity() instanceof OrderDetailActivity){
						OrderDetailActivity ac = (OrderDetailActivity) AdjApplication.getCurrentActivity();
						// Only an order screen already showing this same id is finished, so a
						// different order stays beneath the new one.
						if(ac != null && !TextUtils.isEmpty(ac.getOrderId()) && ac.getOrderId().equals(orderId)){
							ac.finish();
						}
					}
					//进入订单详情界面
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", orderId);
					intentList.add(intent);
			}
            else if (info.getAction().contains("audit?id=")) {
                    int index = info.getAction().indexOf("=");
                    String authid = info.getAction().substring(index + 1, info.getAction().length());

                    // Any current HouseAuthMsgActivity is finished regardless of id, and a fresh
                    // one opens with no extras.
                    if (AdjApplication.getCurrentActivity() instanceof HouseAuthMsgActivity) {
                        HouseAuthMsgActivity ac = (HouseAuthMsgActivity)AdjApplication.getCurrentActivity();
                        if (ac != null) {
                            ac.finish();
                        }
                    }

                    //进入审核通告界面
                    Intent intent = new Intent(context, HouseAuthMsgActivity.class);
                    intentList.add(intent);
            }
			else if(info.getAction().contains("repairdetail?id=")){
				int index = info.getAction().indexOf("=");
				String authid = info.getAction().substring(index +1, info.getAction().length());

				if(AdjApplication.getCurrentActivity() instanceof RepairDetailActivity){
					RepairDetailActivity ac = (RepairDetailActivity)AdjApplication.getCurrentActivity();
					if(ac != null){
						ac.finish();
					}
				}

				//进入报修详情界面
				Intent intent = new Intent(context, RepairDetailActivity.class);
				// A non-numeric id makes Long.parseLong throw, and nothing here catches it.
				intent.putExtra("id", Long.parseLong(authid));
				intentList.add(intent);
			}
            else if (info.getAction().contains("ordersvc?state=")) {
                Log.d("JpushReceiver","进入待收货列表");
                int index = info.getAction().indexOf("=");
                String state = info.getAction().substring(index + 1, info.getAction().length());

                if (AdjApplication.getCurrentActivity() instanceof MyOrderActivity) {
                    MyOrderActivity ac = (MyOrderActivity) AdjApplication.getCurrentActivity();
                    if (ac != null) {
                        ac.finish();
                    }
                }
                //进入订单列表界面
                Intent intent = new Intent(context, MyOrderActivity.class);
                // The state number goes into both the "state" extra and the "index" param;
                // "ordersvc?state=3" gives 3, which launchIntents handles specially.
                intent.putExtra("state",Integer.parseInt(state));
                ActivityLauncher.putExtras(intent, new UrlParams().put("index", Integer.parseInt(state)).getMap());
                intentList.add(intent);
            }
            //退款售后
            else if (info.getAction().contains("refundsvc")){

                Log.d("JpushReceiver","进入退款售后列表");


                if (AdjApplication.getCurrentActivity() instanceof RefundOrderActivity) {
                    RefundOrderActivity ac = (RefundOrderActivity) AdjApplication.getCurrentActivity();
                    if (ac != null) {
                        ac.finish();
                    }
                }
                //进入退款售后界面
                Intent intent = new Intent(context, RefundOrderActivity.class);
                intentList.add(intent);

            }

		}
		return intentList;
	}

    private void launchIntents(Context context, List<Intent> intentList){
        for (int i = 0; i < intentList.size(); i++) {
            // If any intent carries state 3, the rest of the list is ignored and only a fresh
            // MyOrderActivity with index 3 opens; intents without the extra read as 0.
            if (intentList.get(i).getIntExtra("state",0)==3) {
                Intent intent = new Intent(context,MyOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.putExtras(intent, new UrlParams().put("index", 3).getMap());
                context.startActivity(intent);
                return;
            }
        }

		Intent[] intents = null;
        if (intentList != null && intentList.size() != 0) {

            intents = new Intent[intentList.size()];
            for (int i = 0; i < intentList.size(); i++) {
                Intent intent = intentList.get(i);
                // Each intent needs NEW_TASK because it starts from a receiver; startActivities
                // stacks them in list order, with the last on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents[i] = intent;
            }
        }


		if (intents != null)
			context.startActivities(intents);
	}
}
