/*
 * Runs three chat flows as seed user 1 over JMessageClient and ImServer, each with a fresh Flow.
 * The first reaches the steward's chat from a notice page, sends two texts and a picture, then
 * checks both the chat list and the conversation the IM client stores. It ends with the private
 * message list. The second delivers a message before the message centre opens, then checks the
 * unread badge and that opening the chat clears it. The third checks the posted notification and
 * that its content intent opens the chat.
 */
package com.selnora.tuchao.modules.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.h5.ExplorerActivity;
import com.selnora.tuchao.modules.h5.WebPage;
import com.selnora.tuchao.modules.im.activity.ChatActivity;
import com.selnora.tuchao.modules.im.activity.SessionListActivity;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.modules.main.life.activity.NoticeActivity;
import com.selnora.tuchao.modules.main.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat through the IM replacement as seed user 1 (logged in to the IM by the app's login): with
 * the property's steward from a notice page, the conversation list of the message centre, and a
 * chat opened from the notification of an arrived message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobsTest {
    /**
     * The app key passed to every IM delivery and conversation lookup in these tests.
     */
    private static final String APP_KEY = "local_app_key";

    /**
     * Counts the messages listed in the open chat. The chat may already hold messages, so tests
     * compare against a count taken first.
     */
    private static int rows(Flow f) {
        return ((ListView) f.find("lv_chat")).getAdapter().getCount();
    }

    @Test
    public void chatsWithTheNoticesStewardAndFindsTheChatInTheConversationList() throws Exception {
        Flow f = new Flow().start(NoticeActivity.class, new UrlParams().put("type", "sunshine_property"));
        f.until(() -> f.shows("二季度物业费缴纳通知")).tap("二季度物业费缴纳通知").until(() -> f.top() instanceof ExplorerActivity);
        // The steward link on the fetched notice page opens ChatActivity.
        WebPage.of(f.top()).tap("联系管家");
        f.until(() -> f.top() instanceof ChatActivity);
        int before = rows(f);

        // to the talk button and back to text: the keyboard comes up over the chat
        f.tap("iv_type").tap("iv_type");
        // Each send waits until the list has grown by one. This keeps the sends in order: first
        // text, second text, picture.
        f.type("edt_input", "王管家您好").tap("btn_send").until(() -> rows(f) == before + 1);
        assertFalse(f.shows("btn_send"));
        f.type("edt_input", "物业费可以线上交吗").tap("btn_send").until(() -> rows(f) == before + 2);
        f.until(() -> f.shows("王管家您好") && f.shows("物业费可以线上交吗"));
        // A real 40×40 PNG is written to the cache dir so the path handed back points at an
        // existing image.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image button starts a picker; its answer under request code 13 carries "paths" as a
        // JSON array string, here with the one PNG path.
        f.tap("iv_image_mode").answer(13, new Intent().putExtra("paths", "[\"" + picture.getPath() + "\"]"));
        f.until(() -> rows(f) == before + 3);

        // Messages come newest first: index 0 is the picture, 1 the second text, 2 the first text.
        List<Message> newest = JMessageClient.getSingleConversation("13800000000", APP_KEY).getMessagesFromNewest(0, 3);
        assertEquals(ContentType.image, newest.get(0).getContentType());
        assertEquals("物业费可以线上交吗", ((TextContent) newest.get(1).getContent()).getText());
        assertEquals("王管家您好", ((TextContent) newest.get(2).getContent()).getText());

        // The private message list must show the peer's username and, as the latest message is the
        // picture, the image preview text.
        f.start(MessageActivity.class, null).tap("私信").until(() -> f.top() instanceof SessionListActivity);
        assertTrue(f.shows("13800000000") && f.shows("[图片]"));
    }

    @Test
    public void anArrivedMessageIsListedUnreadAndItsRowOpensTheChat() {
        // settle with no screen started only runs the looper after login; ImServer.receive returns
        // true once the message is delivered.
        Flow f = new Flow().settle();
        assertTrue(ImServer.receive("13800000002", APP_KEY, "快递帮你收了"));
        f.start(MessageActivity.class, null).tap("私信").until(() -> f.top() instanceof SessionListActivity);
        assertTrue(f.shows("快递帮你收了"));
        Conversation chat = JMessageClient.getSingleConversation("13800000002", APP_KEY);
        // The badge text must equal the stored conversation's unread count.
        assertEquals(String.valueOf(chat.getUnReadMsgCnt()), ((TextView) f.find("tv_num")).getText().toString());

        f.tap("快递帮你收了").until(() -> f.top() instanceof ChatActivity);
        assertTrue(f.shows("快递帮你收了"));
        // The same conversation object is read again after the chat opens, and its unread count
        // must now be 0.
        assertEquals(0, chat.getUnReadMsgCnt());
    }

    @Test
    public void theNotificationOfAnArrivedMessageOpensItsChat() throws Exception {
        // The message centre is open when the message arrives; idling the main looper lets the app
        // post its notification.
        Flow f = new Flow().start(MessageActivity.class, null).settle();
        assertTrue(ImServer.receive("13700000002", APP_KEY, "周六市集见"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the sender's username hash code as its id.
        Notification shown = shadowOf(manager).getNotification("13700000002".hashCode());
        assertEquals("周六市集见", shadowOf(shown).getContentText());

        // Sending the content intent must open ChatActivity with the sender as its username extra.
        shown.contentIntent.send();
        f.until(() -> f.top() instanceof ChatActivity);
        assertEquals("13700000002", f.top().getIntent().getStringExtra("username"));
        f.until(() -> f.shows("周六市集见"));
    }
}
