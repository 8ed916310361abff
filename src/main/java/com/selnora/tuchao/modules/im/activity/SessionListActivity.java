/*
 * Shows the user's conversation list from ImHelper.getConversationList and keeps it current by
 * reloading on create, on resume, after a delete and on every message event. Tapping a
 * conversation whose target is a UserInfo opens ChatActivity with that user's name and appkey
 * under the "username" and "appkey" extras it reads. A long press offers a single delete option.
 * The conversations field is the same list handed to the adapter, so click positions index into it
 * directly.
 */
package com.selnora.tuchao.modules.im.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ImHelper;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.im.adapter.ConversationAdapter;
import com.selnora.tuchao.modules.im.widget.SessionList;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.List;

/**
 * 功能：聊天列表<br>
 */
public class SessionListActivity extends BaseActivity {

    private SessionList sessionList;
    private ConversationAdapter sessionAdapter;
    /**
     * Replaced as a whole by loadConversations; click handlers read positions from it, so it must
     * stay the list the adapter is showing.
     */
    private List<Conversation> conversations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        sessionList = (SessionList) findViewById(R.id.lv_session);
        sessionAdapter = new ConversationAdapter(this);
        sessionList.setAdapter(sessionAdapter);
        sessionList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows whose target is missing or not a UserInfo ignore the tap.
                Conversation conv = conversations.get(position);
                if (conv == null || conv.getTargetInfo() == null
                        || !(conv.getTargetInfo() instanceof UserInfo)) {
                    return;
                }
                UserInfo user = (UserInfo) conv.getTargetInfo();
                //点击跳到聊天界面
                ActivityLauncher.startActivityWithExtras(SessionListActivity.this, ChatActivity.class,
                        new UrlParams().put("username", user.getUserName())
                                .put("appkey", user.getAppKey()));
            }

        });

        sessionList.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // The conversation is captured when the dialog opens, so the choice acts on it
                // even if the list reloads meanwhile.
                final Conversation target = conversations.get(position);
                CharSequence[] options = new CharSequence[]{
                        CommonUtils.getResString(SessionListActivity.this,
                                R.string.delete)};
                DialogUtil.showItemsDialog(SessionListActivity.this, options,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == 0) {
                                    Conversation conv = target;
                                    if (conv != null && conv.getTargetInfo() instanceof UserInfo) {
                                        // 删除会话
                                        ImHelper.deleteConversation(((UserInfo) conv.getTargetInfo()).getUserName(), conv.getTargetAppKey());
                                        // The list is reloaded from ImHelper after deleting rather
                                        // than edited in place.
                                        loadConversations();
                                    }
                                }
                            }
                        });
                return true;
            }

        });
        loadConversations();
        ImHelper.registerEventReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up changes made while another screen was in front, such as
        // unread counts reset in ChatActivity.
        loadConversations();
    }

    @Override
    public void onDestroy() {
        ImHelper.unregisterEventReceiver(this);
        super.onDestroy();
    }

    //加载对话
    private void loadConversations() {
        conversations = ImHelper.getConversationList();
        sessionAdapter.setConversations(conversations);
    }

    public void onEventMainThread(MessageBaseEvent event) {
        // Every message event reloads the whole list; events are not filtered by type or sender.
        loadConversations();
    }

}
