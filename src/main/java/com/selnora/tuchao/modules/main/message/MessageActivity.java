/*
 * Shows the user's notices and a way into the chat session list. onCreate connects a NoticeAdapter
 * to the MessageList view, parses an optional JSON extra into messageInfo, installs the tap
 * handler, and then starts loading with refresh. Each tap marks the notice read and opens its URL
 * through UrlRouter. onDestroy removes this activity from ImHelper's event receivers before the
 * base class tears it down.
 */
package com.selnora.tuchao.modules.main.message;

import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.base.entity.MessageInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.ImHelper;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.im.activity.SessionListActivity;
import com.selnora.tuchao.storage.entity.NoticeDao;

import ycw.base.util.JsonUtils;

public class MessageActivity extends BaseActivity {

	private MessageList messageList;

	private NoticeAdapter adapter;
	private MessageInfo messageInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		messageList = (MessageList) findViewById(R.id.lv_notification);

		adapter = new NoticeAdapter(this);
		// MessageList's result handlers cast the list's adapter to NoticeAdapter, so the adapter
		// given here must be one.
		messageList.setListAdapter(adapter);

		// The "notifaction" extra is optional. When it is present it is parsed from JSON into
		// messageInfo.
		String message = ActivityLauncher.getStringExtra(getIntent(), "notifaction");
		if (message != null) {
			parseMessageInfo(message);
		}

		messageList.setOnItemClickListener(new BaseListView.ItemClickListener() {

			@Override
			public void onItemClick2(int position) {
				// The notice is marked read before navigation, which changes its row's text color
				// through the adapter.
				messageList.setMessageRead(position);
				NoticeDao notice = (NoticeDao) adapter.getItem(position);
				// Fall back to the default route when the URL is empty or could not be opened
				if (TextUtils.isEmpty(notice.getUrl())
						|| !UrlRouter.getInstance().openUrl(MessageActivity.this, notice.getUrl(), "message")) {
					// On the fallback path an analytics event is logged, and then the same URL is
					// opened a second time with "MessageActivity" as the source tag.
					AnalyticsHelper.reportEvent(MessageActivity.this, "kUMCSAReply");
					UrlRouter.getInstance().openUrl(MessageActivity.this, notice.getUrl(), "MessageActivity");
				}
			}
		});
		messageList.refresh();
		// 私信：聊天会话列表
		findViewById(R.id.tv_chat_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat list button opens the session list as a separate activity.
				ActivityLauncher.startActivity(MessageActivity.this, SessionListActivity.class);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void parseMessageInfo(String message) {

		messageInfo = JsonUtils.fromJson(message, MessageInfo.class);
	}

	@Override
	public void onDestroy() {

		// Unregistration happens before super.onDestroy, while the activity is still fully alive.
		ImHelper.unregisterEventReceiver(this);
		super.onDestroy();
	}
}
