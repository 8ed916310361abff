/*
 * Registers and logs in a user straight through JMessageClient, without Flow, and opens
 * ChatActivity for peer shop8 under app key app. ImServer then delivers one text. The test checks
 * that the open chat lists exactly that message and that the unread total stays 0. The main looper
 * is idled after setup and after delivery, so posted work runs before the assertions.
 */
package com.selnora.tuchao.modules.im;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ImHelper;
import com.selnora.tuchao.modules.im.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A message that the peer sends while their chat is open, through the IM replacement. */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {
    /**
     * Results of register and login are not checked; the test relies only on their effects.
     */
    private static final BasicCallback IGNORE = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
        }
    };

    @Test
    public void theOpenChatListsTheIncomingMessageAndKeepsItRead() {
        JMessageClient.register("13900000001", "pw", IGNORE);
        JMessageClient.login("13900000001", "pw", IGNORE);
        // The username and appkey extras pick the conversation the chat shows, and they match the
        // sender and key of the delivery below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("username", "shop8").putExtra("appkey", "app");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ImServer.receive("shop8", "app", "今天有货");
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        // Exactly one row means the chat started empty and the delivered text was added once.
        assertEquals(1, list.getAdapter().getCount());
        Message shown = (Message) list.getAdapter().getItem(0);
        assertEquals("今天有货", ((TextContent) shown.getContent()).getText());
        // The message arrived while its chat was open, so nothing may count as unread.
        assertEquals(0, ImHelper.getUnreadCount());
    }
}
