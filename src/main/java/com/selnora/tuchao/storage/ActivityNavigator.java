/*
 * Maps integer page codes to app screens or web pages, acting only when AppSettings.isGuideShown()
 * returns true. The singleton holds one piece of shared state, extras, which a caller sets through
 * setExtras before navigate uses it for the order form codes. Most codes start an activity through
 * ActivityLauncher, some with fixed extras or a request code. The others hand a URL to UrlRouter.
 */
package com.selnora.tuchao.storage;

import android.app.Activity;
import android.content.Context;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.main.home.activity.AddressHistoryActivity;
import com.selnora.tuchao.modules.main.home.activity.OrderFormActivity;
import com.selnora.tuchao.modules.main.life.activity.MyCommunityActivity;
import com.selnora.tuchao.modules.main.life.activity.MyMessageActivity;
import com.selnora.tuchao.modules.main.life.activity.NoticeActivity;
import com.selnora.tuchao.modules.main.life.activity.PostActivity;
import com.selnora.tuchao.modules.main.life.activity.PostPublishActivity;
import com.selnora.tuchao.modules.main.mine.activity.CodeExchangeActivity;
import com.selnora.tuchao.modules.main.mine.activity.HongbaoActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyCoinActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyConsumeCodeActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyOrderActivity;
import com.selnora.tuchao.modules.main.mine.activity.ProfileActivity;
import com.selnora.tuchao.modules.main.mine.activity.RefundOrderActivity;
import com.selnora.tuchao.modules.main.opendoor.OpenDoorActivity;

public class ActivityNavigator {
	/**
	 * Created on the first getInstance call and reused afterwards, so extras persists from one
	 * navigate call to the next.
	 */
	private static ActivityNavigator instance;
	/**
	 * Read only by codes 60 and 62 and never reset here, so a later 60 or 62 reuses the last value
	 * until setExtras is called again.
	 */
	private UrlParams extras;

	private ActivityNavigator() {
	}

	public static ActivityNavigator getInstance() {
		if (instance == null) {
			instance = new ActivityNavigator();
		}
		return instance;
	}

	public void setExtras(UrlParams extras) {
		this.extras = extras;
	}

	/**
	 * 按页面编号打开对应的页面
	 */
	public void navigate(Context context, int code) {
		// When this check is false, nothing opens for any code. Codes with no case, such as 63 to
		// 65 or anything below 41, reach default and are ignored too.
		if (AppSettings.isGuideShown()) {
			switch (code) {
				case 41:
					ActivityLauncher.startActivity(context,
							PostActivity.class);
					break;
				case 42:
					// Codes 42, 46 and 50 cast context to Activity so a result can come back, with
					// request codes 25, 1 and 2. Passing a non-Activity Context throws
					// ClassCastException.
					ActivityLauncher.startActivityForResult(
							(Activity) context, PostPublishActivity.class, 25);
					break;
				case 43:
					ActivityLauncher.startActivity(context,
							MyCommunityActivity.class);
					break;
				case 44:
					// Codes 44, 54 and 55 all open NoticeActivity and differ only in the extra:
					// type repair, isMine true, or type mylike.
					ActivityLauncher.startActivityWithExtras(context,
							NoticeActivity.class,
							new UrlParams().put("type", "repair"));
					break;
				case 45:
					ActivityLauncher.startActivityWithExtras(context,
							AddressHistoryActivity.class,
							new UrlParams().put("noruten", true));
					break;
				case 46:
					ActivityLauncher.startActivityForResult(
							(Activity) context, ProfileActivity.class, 1);
					break;
				case 47:
					ActivityLauncher.startActivity(context,
							MyOrderActivity.class);
					break;
				case 48:
					ActivityLauncher.startActivity(context,
							MyConsumeCodeActivity.class);
					break;
				case 49:
					ActivityLauncher.startActivity(context,
							MyCoinActivity.class);
					break;
				case 50:
					// Same screen as code 43, but started for a result with request code 2 and an
					// empty UrlParams.
					ActivityLauncher.startActivityForResultWithExtras(
							(Activity) context, MyCommunityActivity.class,
                            new UrlParams(), 2);
					break;
				case 51:
					ActivityLauncher.startActivity(context,
							HongbaoActivity.class);
					break;
				case 52:
					ActivityLauncher.startActivity(context,
							CodeExchangeActivity.class);
					break;
				case 53:
					// The group list path comes from online config and is appended to
					// activityBaseUrl. The third openUrl argument is group here and empty for
					// codes 57 to 59.
					String url = OnlineConfig.getMyGroupListUrl(context);
					UrlRouter.getInstance().openUrl(context,
							AppConfig.activityBaseUrl + url, "group");
					break;
				case 54:
					ActivityLauncher.startActivityWithExtras(context,
							NoticeActivity.class,
							new UrlParams().put("isMine", true));
					break;
				case 55:
					ActivityLauncher.startActivityWithExtras(context,
							NoticeActivity.class,
							new UrlParams().put("type", "mylike"));
					break;
				case 57:
					UrlRouter.getInstance().openUrl(context,
							AppConfig.lifeEntryUrl, "");
					break;
				case 58:
					UrlRouter.getInstance().openUrl(context,
							AppConfig.gasPayDetailUrl, "");
					break;
				case 59:
					UrlRouter.getInstance().openUrl(context,
							AppConfig.phonePayDetailUrl, "");
					break;
				case 60:
					// Codes 60 and 62 behave the same way; with no extras set, they open nothing.
					if (extras != null) {
						ActivityLauncher.startActivityWithExtras(context,
								OrderFormActivity.class, extras);
					}
					break;
				case 56:
					ActivityLauncher.startActivity(context, MyMessageActivity.class);
					break;
				case 61:
					// Unlike code 56, which starts MyMessageActivity directly, this goes through
					// AppCommand with a null second argument.
					AppCommand.openMessageActivity(context, null);
					break;
				case 62:
					if (extras != null) {
						ActivityLauncher.startActivityWithExtras(context,
								OrderFormActivity.class, extras);
					}
					break;
				case 66:
					// Codes 66 and 67 open the order list with index 1 or 2, while code 47 opens
					// it with no index extra.
					ActivityLauncher.startActivityWithExtras(context,
							MyOrderActivity.class,
							new UrlParams().put("index", 1));
					break;
				case 67:
					ActivityLauncher.startActivityWithExtras(context,
							MyOrderActivity.class,
							new UrlParams().put("index", 2));
					break;
				case 68:
					ActivityLauncher.startActivity(context,
							RefundOrderActivity.class);
					break;
				case 69:
					ActivityLauncher.startActivity(context, OpenDoorActivity.class);
					break;
				default:
					break;
			}
		}
	}
}
