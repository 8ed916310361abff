/*
 * Sets the title, attaches a MessageAdapter to the MyMessageList in initData and loads the first
 * page from initExtra, so the adapter is in place before any data arrives.
 */
package com.selnora.tuchao.modules.main.life.activity;

import android.os.Bundle;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.life.adapter.MessageAdapter;
import com.selnora.tuchao.modules.main.life.widget.MyMessageList;

import ycw.base.ui.TopGuideBar;

/**
 * 我的消息: likes, replies and steward notes on the user's posts; a row opens its post.
 */
public class MyMessageActivity extends BaseActivity {
    private MyMessageList messageList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TopGuideBar) findViewById(R.id.top_guide_bar)).setTitle("我的消息");
        messageList = (MyMessageList) findViewById(R.id.lv_message);
        messageList.setListAdapter(new MessageAdapter(this));
    }

    @Override
    protected void initExtra() {
        // The only load this activity starts; it runs once when the screen opens.
        messageList.refresh();
    }
}
