// Part of the replacement of the IM server behind cn.jpush.im.*: users, their conversations and
// messages, kept in memory. A message sent by the logged-in user is stored in their conversation
// and a received copy in the target's (whose unread count goes up). receive() is the way in for a
// message that another user sends to the logged-in user: it is stored the same way and every
// registered receiver gets a MessageEvent in its onEventMainThread(MessageBaseEvent). Once init()
// has given it the app, a message that arrives outside its open chat is also shown as a
// notification; tapping it hands every receiver a NotificationClickEvent. Results and events
// arrive on the main looper.
package cn.jpush.im.android.api.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.api.BasicCallback;

public class ImServer {
    public static final int NOT_LOGGED_IN = 871300;
    public static final int USER_NOT_REGISTERED = 801003;
    public static final int WRONG_PASSWORD = 801004;
    public static final int USER_EXISTS = 898001;
    public static final int USER_NOT_FOUND = 898002;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, List<Conversation>> conversations = new HashMap<>();
    private static final List<Object> receivers = new ArrayList<>();
    private static String current;
    private static String entered;
    private static final String CLICK = "cn.jpush.im.android.NOTIFICATION_CLICK";
    /** The app, from init(); no notifications are shown before it. */
    private static Context app;
    /** Notified messages by id, until their notification is tapped. */
    private static final Map<Integer, Message> notified = new HashMap<>();

    /** Takes the app and listens for taps on the notifications of arrived messages. */
    public static synchronized void init(Context context) {
        app = context.getApplicationContext();
        BroadcastReceiver click = new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                Message message;
                synchronized (ImServer.class) {
                    message = notified.remove(intent.getIntExtra("id", 0));
                }
                if (message != null) {
                    dispatch(new NotificationClickEvent(message));
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(click, new IntentFilter(CLICK), Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(click, new IntentFilter(CLICK));
        }
    }

    private static UserInfo user(String name, String appKey) {
        UserInfo user = users.get(name);
        if (user == null) {
            user = new UserInfo(name, appKey);
            users.put(name, user);
        }
        return user;
    }

    /**
     * No format check is made on name or password here, and nothing leaves the process; the
     * JMessage service rejects user names and passwords that break its length and character rules,
     * so a name accepted here may fail there.
     */
    public static void register(String name, String password, BasicCallback callback) {
        int code;
        synchronized (ImServer.class) {
            code = passwords.containsKey(name) ? USER_EXISTS : 0;
            if (code == 0) {
                passwords.put(name, password);
                user(name, null);
            }
        }
        answer(callback, code);
    }

    public static void login(String name, String password, BasicCallback callback) {
        int code;
        synchronized (ImServer.class) {
            String known = passwords.get(name);
            code = known == null ? USER_NOT_REGISTERED : known.equals(password) ? 0 : WRONG_PASSWORD;
            if (code == 0) {
                current = name;
            }
        }
        answer(callback, code);
    }

    public static synchronized void logout() {
        current = null;
        entered = null;
    }

    /** The logged-in user, or null. */
    private static synchronized UserInfo currentUser() {
        return current == null ? null : users.get(current);
    }

    /**
     * Only users known to this process are found, those registered here or met in a conversation;
     * the JMessage SDK asks its server, so any registered user of the app could be found there.
     */
    public static void getUserInfo(String name, final GetUserInfoCallback callback) {
        final UserInfo user;
        synchronized (ImServer.class) {
            user = users.get(name);
        }
        post(new Runnable() {
            public void run() {
                callback.gotResult(user != null ? 0 : USER_NOT_FOUND, user != null ? "" : "user not exist", user);
            }
        });
    }

    public static void updateNickname(UserInfo info, BasicCallback callback) {
        UserInfo me = currentUser();
        if (me != null) {
            me.setNickname(info.getNickname());
        }
        answer(callback, me != null ? 0 : NOT_LOGGED_IN);
    }

    /**
     * The avatar is kept as the given local file and nothing is uploaded, whereas the JMessage SDK
     * uploads the picture to its server before answering.
     */
    public static void updateAvatar(File file, BasicCallback callback) {
        UserInfo me = currentUser();
        if (me != null) {
            me.avatar = file;
        }
        answer(callback, me != null ? 0 : NOT_LOGGED_IN);
    }

    /** The logged-in user's conversations, latest message first; empty when nobody is logged in. */
    public static synchronized List<Conversation> conversations() {
        List<Conversation> list = current == null ? new ArrayList<Conversation>() : new ArrayList<>(list(current));
        Collections.sort(list, new Comparator<Conversation>() {
            public int compare(Conversation a, Conversation b) {
                return Long.compare(time(b), time(a));
            }
        });
        return list;
    }

    private static long time(Conversation c) {
        Message latest = c.getLatestMessage();
        return latest == null ? Long.MAX_VALUE : latest.getCreateTime();
    }

    private static List<Conversation> list(String owner) {
        List<Conversation> list = conversations.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(owner, list);
        }
        return list;
    }

    private static Conversation find(String owner, String target, String appKey, boolean create) {
        for (Conversation c : list(owner)) {
            if (c.target.getUserName().equals(target)) {
                return c;
            }
        }
        if (!create) {
            return null;
        }
        Conversation c = new Conversation(user(owner, null), user(target, appKey), appKey);
        list(owner).add(c);
        return c;
    }

    /** The logged-in user's conversation with target, made when asked; null when nobody is logged in. */
    public static synchronized Conversation conversation(String target, String appKey, boolean create) {
        return current == null || target == null ? null : find(current, target, appKey, create);
    }

    public static synchronized boolean delete(String target) {
        Conversation c = conversation(target, null, false);
        return c != null && list(current).remove(c);
    }

    public static synchronized void enter(String target) {
        entered = target;
    }

    public static synchronized void exit() {
        entered = null;
    }

    /** Stores a message made by the logged-in user and answers its send-complete callback. */
    public static void send(Message message) {
        // The message is stored at once and its callback answered on the main looper with no
        // network step; the JMessage SDK uploads image and voice files and can fail for network
        // reasons, which never happens here.
        int code;
        synchronized (ImServer.class) {
            Conversation c = message.conversation;
            code = current != null && current.equals(c.owner.getUserName()) ? 0 : NOT_LOGGED_IN;
            if (code == 0) {
                if (!list(current).contains(c)) {
                    list(current).add(c);
                }
                store(c, message, c.target.getUserName(), c.owner.getUserName());
            }
        }
        answer(message.sendCompleteCallback, code);
    }

    /** The user from sends the logged-in user a text; false when nobody is logged in. */
    public static boolean receive(String from, String appKey, String text) {
        final Message message;
        synchronized (ImServer.class) {
            if (current == null) {
                return false;
            }
            Conversation sent = find(from, current, appKey, true);
            message = new Message(sent, user(from, appKey), MessageDirect.send, ContentType.text, new TextContent(text));
            store(sent, message, current, from);
        }
        return true;
    }

    /** Keeps message in its conversation, and a received copy in the recipient's, unread unless entered. */
    private static void store(Conversation c, Message message, String recipient, String sender) {
        c.messages.add(message);
        if (recipient.equals(sender)) {
            return;
        }
        Conversation other = find(recipient, sender, c.getTargetAppKey(), true);
        Message copy = new Message(other, message.getFromUser(), MessageDirect.receive,
                message.getContentType(), copy(message.getContentType(), message.getContent()));
        other.messages.add(copy);
        if (!(recipient.equals(current) && sender.equals(entered))) {
            other.unread++;
        }
        if (recipient.equals(current)) {
            dispatch(new MessageEvent(copy));
            if (!sender.equals(entered)) {
                notify(copy);
            }
        }
    }

    /** Shows the arrived message in the notification of its sender's chat. */
    private static void notify(Message message) {
        if (app == null) {
            return;
        }
        notified.put(message.getId(), message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("im", "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, "im");
        } else {
            builder = new Notification.Builder(app);
        }
        Intent click = new Intent(CLICK).setPackage(app.getPackageName()).putExtra("id", message.getId());
        UserInfo from = message.getFromUser();
        builder.setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(from.getNickname() != null ? from.getNickname() : from.getUserName())
                .setContentText(message.getContentType() == ContentType.text
                        ? ((TextContent) message.getContent()).getText() : "[" + message.getContentType() + "]")
                .setContentIntent(PendingIntent.getBroadcast(app, message.getId(), click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        manager.notify(from.getUserName().hashCode(), builder.build());
    }

    private static MessageContent copy(ContentType type, MessageContent content) {
        switch (type) {
            case text:
                return new TextContent(((TextContent) content).getText());
            case image:
                return new ImageContent(new File(((ImageContent) content).getLocalPath()));
            default:
                VoiceContent voice = (VoiceContent) content;
                return new VoiceContent(new File(voice.getLocalPath()), voice.getDuration());
        }
    }

    public static synchronized void addReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static synchronized void removeReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** Hands the event to each receiver's onEventMainThread or onEvent method that takes it. */
    private static void dispatch(final Object event) {
        final List<Object> targets = new ArrayList<>(receivers);
        post(new Runnable() {
            public void run() {
                for (Object receiver : targets) {
                    // Both onEvent and onEventMainThread are called on the main looper in this
                    // stub, unlike the JMessage SDK, which calls onEvent on a background thread
                    // and only onEventMainThread on the main thread.
                    for (Method m : receiver.getClass().getMethods()) {
                        if ((m.getName().equals("onEventMainThread") || m.getName().equals("onEvent"))
                                && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInstance(event)) {
                            try {
                                m.invoke(receiver, event);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        });
    }

    private static void answer(final BasicCallback callback, final int code) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.gotResult(code, code == 0 ? "" : "error " + code);
                }
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
