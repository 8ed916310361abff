/*
 * Drives each community-life screen under Robolectric through a Flow and then checks the Flow's
 * life data: posts, likes, comments, reports, topics, parcels and repair tasks. Each test builds
 * its own Flow and opens a screen with UrlParams. It taps views by id name or visible text, and
 * waits with until on a condition over the screen or the data. Some tests edit records from find
 * before calling start, so the screen loads the changed record. The asserts then compare fields of
 * those same JsonObjects.
 */
package com.selnora.tuchao.modules.main.life;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnora.tuchao.host.AppHost;
import com.selnora.tuchao.host.Phone;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.life.activity.MyCommunityActivity;
import com.selnora.tuchao.modules.main.life.activity.MyMessageActivity;
import com.selnora.tuchao.modules.main.life.activity.NoticeActivity;
import com.selnora.tuchao.modules.main.life.activity.NoticeDetailActivity;
import com.selnora.tuchao.modules.main.life.activity.PerfectPersonalInfoActivity;
import com.selnora.tuchao.modules.main.life.activity.PostActivity;
import com.selnora.tuchao.modules.main.life.activity.PostPublishActivity;
import com.selnora.tuchao.modules.main.life.activity.PostReserveActivity;
import com.selnora.tuchao.modules.main.life.activity.RepairActivity;
import com.selnora.tuchao.modules.main.life.activity.RepairDetailActivity;
import com.selnora.tuchao.modules.main.life.activity.StewardCommentActivity;
import com.selnora.tuchao.modules.main.life.activity.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import gateway.Gateway;
import gateway.apis.CoreApis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * One test per community-life job, from the screen the app opens for it to the gateway's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LifeJobsTest {

    /**
     * Scans the elements in order and returns the first object whose key, read as a long, equals
     * id, or null when none does; tests use the null result to prove a deletion. Every element
     * must be an object that holds key, since Gson's get returns null for a missing key and
     * getAsLong on it throws.
     */
    private static JsonObject find(Iterable<JsonElement> items, String key, long id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void publishesASecondhandPostWithPicturesAndCategoryThenSeesItListed() throws Exception {
        // in touch mode, as a phone is after a finger's tap: a field that hides keeps no focus
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The list opened with isMine false and type secondhand must show the secondhand post
        // before its top-right button is tapped to reach the publish screen.
        Flow f = new Flow().start(NoticeActivity.class, new UrlParams().put("isMine", false).put("type", "secondhand"));
        f.until(() -> f.shows("九成新电饭煲")).tap("btn_right").until(() -> f.top() instanceof PostPublishActivity);
        // Publishing with the details field still empty must be refused with this toast.
        f.tap("tv_right_text");
        assertTrue(ShadowToast.showedToast("详情不能为空"));
        // The count is taken after the refused tap, so the later comparison only measures the
        // publish that succeeds.
        int before = f.life.posts.size();
        f.tap("cci_price");
        // Pressing the keyboard action on the price field is what closes the price bar, as the
        // next assert checks.
        AppHost.enter((TextView) f.type("edt_price", "35").find("edt_price"));
        // the price bar and the keyboard go; the next tap brings them back
        assertFalse(f.settle().shows("edt_price"));
        assertTrue(f.tap("cci_price").shows("edt_price"));

        f.type("edt_report_detail", "八成新书架，自提");
        // Answers the publish screen with an intent whose "paths" extra is a JSON array of two
        // picture files written just before.
        f.answer(13, new Intent().putExtra("paths", "[\"" + picture("a.png") + "\",\"" + picture("b.png") + "\"]"));
        // Two pictures must leave three cells in the upload grid, and the grid must be enabled
        // again before the category is picked.
        f.until(() -> f.find("widget_upload_image").isEnabled() && ((GridView) f.find("widget_upload_image")).getCount() == 3);
        // Choosing 家具 is what the final asserts expect to become category_id 2.
        f.tap("cci_category").tap("家具");
        f.tap("tv_right_text").until(() -> f.top() instanceof NoticeActivity && f.shows("八成新书架"));

        // The new post is appended, so it is the last element of posts.
        JsonObject post = f.life.posts.get(f.life.posts.size() - 1).getAsJsonObject();
        assertEquals(before + 1, f.life.posts.size());
        assertEquals("八成新书架，自提", post.get("content").getAsString());
        assertEquals(2, post.getAsJsonArray("images").size());
        assertEquals(2, post.get("category_id").getAsLong());
        // The 35 typed into edt_price arrives as the number 35.0; the 0.001 tolerance only absorbs
        // double rounding.
        assertEquals(35.0, post.get("idle_price").getAsDouble(), 0.001);
    }

    @Test
    public void publishesATaxiPostWithItsDestinationIdentityAndTimeAndNoText() {
        Flow f = new Flow().start(NoticeActivity.class, new UrlParams().put("isMine", false).put("type", "taxi"));
        f.until(() -> f.shows("周一早上去机场")).tap("btn_right").until(() -> f.top() instanceof PostPublishActivity);
        // The "poi" extra is a JSON place. The end name checked later is the value of its poi
        // field, 120.43,30.23, not its name field.
        f.answer(9, new Intent().putExtra("poi", "{\"name\":\"萧山机场\",\"address\":\"T3\",\"poi\":\"120.43,30.23\",\"adcode\":\"330109\"}"));
        f.tap("tv_right_text");
        assertTrue(ShadowToast.showedToast("请选择您的身份"));
        int before = f.life.posts.size();
        // Picking 我是车主 is stored as taxi_type 2, and accepting the time picker unchanged must
        // still give a positive departure_time.
        f.tap("cci_identity").tap("我是车主").tap("cci_start_time").tap("btn_ok");
        f.tap("tv_right_text").until(() -> f.top() instanceof NoticeActivity && f.life.posts.size() == before + 1);
        // Index before is the first slot after the list as it was counted, which is where the
        // appended post lands.
        JsonObject post = f.life.posts.get(before).getAsJsonObject();
        assertEquals("taxi", post.get("type").getAsString());
        assertEquals(2, post.get("taxi_type").getAsInt());
        assertEquals("120.43,30.23", post.getAsJsonObject("end").get("name").getAsString());
        assertTrue(post.get("departure_time").getAsLong() > 0);
    }

    @Test
    public void leavesAPostWithTextAfterConfirmingIt() {
        Flow f = new Flow().start(PostPublishActivity.class, new UrlParams().put("type", "taxi"));
        // With text typed, the back button asks first; tapping 退出 must still close the screen.
        f.type("edt_report_detail", "明早七点去火车站").tap("btn_back").tap("退出");
        // Passes both while the publish screen is finishing and once another activity is on top.
        assertTrue(f.top().isFinishing() || !(f.top() instanceof PostPublishActivity));
    }

    @Test
    public void likesAndUnlikesAPostInTheList() {
        Flow f = new Flow().start(NoticeActivity.class, new UrlParams().put("type", "news"));
        // The like is recorded under the key "502:1", and post 502's enjoy_number goes to 2; the
        // unlike below must remove the key and bring the count back to 1.
        f.until(() -> f.shows("春日市集")).tap("ll_like").until(() -> f.life.likes.contains("502:1"));
        assertEquals(2, find(f.life.posts, "id", 502).get("enjoy_number").getAsInt());
        // the like area takes taps again once its animation has ended
        f.until(() -> f.find("ll_like").isEnabled()).tap("ll_like").until(() -> !f.life.likes.contains("502:1"));
        assertEquals(1, find(f.life.posts, "id", 502).get("enjoy_number").getAsInt());
    }

    @Test
    public void theBottomBarOfAPostLikesIt() {
        Flow f = new Flow().start(NoticeDetailActivity.class, new UrlParams().put("id", 502));
        // The like button in the detail screen's bottom bar must record the same key as the list's
        // like area.
        f.until(() -> f.shows("一定去")).tap("btn_like").until(() -> f.life.likes.contains("502:1"));
    }

    @Test
    public void commentsAndRepliesOnAPostEachListedOnceAndDeletesTheComment() {
        Flow f = new Flow().start(NoticeDetailActivity.class, new UrlParams().put("id", 502));
        f.until(() -> f.shows("一定去")).tap("ll_discuss").type("edt_discuss", "我也去").tap("btn_send");
        // The list reaching 3 shows that two comments exist before the test starts; this one is
        // the third.
        f.until(() -> f.life.comments.size() == 3 && f.shows("我也去"));
        // Tapping the existing comment 一定去 turns the send into a reply, which is listed with the
        // prefix 回复 李阿姨：.
        f.tap("一定去").type("edt_discuss", "几点开始").tap("btn_send");
        f.until(() -> f.life.comments.size() == 4 && f.shows("回复 李阿姨：几点开始"));
        // Counts occurrences of the two texts on screen: with limit -1, split keeps trailing empty
        // pieces, so n matches always give n+1 pieces; for example "x我也去y几点开始" splits into 3
        // pieces, which counts 2.
        assertEquals(2, f.texts().split("我也去|几点开始", -1).length - 1);
        // Index 2 is the first comment added here, the one after the two that already existed.
        long id = f.life.comments.get(2).getAsJsonObject().get("id").getAsLong();
        f.tap("我也去").tap("删除").tap("alert_dialog_btnOK").until(() -> find(f.life.comments, "id", id) == null);
        // After adding two comments and deleting one, post 502's comment_number must read 2.
        assertEquals(2, find(f.life.posts, "id", 502).get("comment_number").getAsInt());
    }

    @Test
    public void reportsSomeoneElsesPostWithAReason() {
        Flow f = new Flow().start(NoticeDetailActivity.class, new UrlParams().put("id", 503));
        // Reporting is reached through the detail menu, and choosing a reason sends the report
        // with no further confirmation.
        f.until(() -> f.shows("谁家的猫")).tap("btn_menu").tap("举报").tap("色情低俗");
        f.until(() -> f.life.reports.size() == 1);
        JsonObject report = f.life.reports.get(0).getAsJsonObject();
        assertEquals(503, report.get("noticeGroupId").getAsLong());
        // A report on the post itself carries commentId 0, where a report on a comment carries
        // that comment's id.
        assertEquals(0, report.get("commentId").getAsLong());
    }

    @Test
    public void reportsACommentByLongPressingIt() {
        Flow f = new Flow().start(NoticeDetailActivity.class, new UrlParams().put("id", 502));
        View row = f.until(() -> f.shows("一定去")).find("一定去");
        // Climbs from the text view to the row that is a direct child of the list. If no ancestor
        // is an AdapterView, the cast fails at the window root, whose parent is not a View.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Calls the list's long-click listener with the row's position and item id, the same
        // arguments a long press on that row would pass.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        f.settle().tap("举报").tap("色情低俗").until(() -> f.life.reports.size() == 1);
        // 601 is the id of the comment shown as 一定去 under post 502.
        assertEquals(601, f.life.reports.get(0).getAsJsonObject().get("commentId").getAsLong());
    }

    @Test
    public void contactsTheSellerByPhone() {
        Flow f = new Flow().start(NoticeDetailActivity.class, new UrlParams().put("id", 501));
        // Phone.install runs before the tap, and the host's output is swapped for a PrintStream
        // over a buffer, so whatever the host prints when the app leaves for the dialer is
        // captured; autoflush makes it readable at once.
        Phone.install();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((AppHost) ReflectionHelpers.getField(f, "host")).out = new PrintStream(out, true);
        f.until(() -> f.shows("九成新电饭煲")).tap("btn_i_want").tap("联系卖家13700000001");
        // The captured output doubles as the failure message, so a failing run shows what the host
        // printed instead.
        assertTrue(out.toString(), out.toString().contains("(leaves the app: Intent { act=android.intent.action.DIAL dat=tel:"));
    }

    @Test
    public void marksOwnSecondhandPostSoldThenDeletesIt() {
        Flow f = new Flow();
        // The record is edited before start, so the detail screen loads post 501 as belonging to
        // user 1. It also sets the steward's id. Since mine is the same object held in posts, the
        // idle_state check below sees the change live.
        JsonObject mine = find(f.life.posts, "id", 501);
        mine.addProperty("user_id", 1);
        mine.getAsJsonObject("steward").addProperty("id", 1);
        f.start(NoticeDetailActivity.class, new UrlParams().put("id", 501)).until(() -> f.shows("九成新电饭煲"));
        // The first refresh succeeds. The second one at once must be met by the once-a-week
        // dialog, which is closed with its OK button.
        f.tap("btn_menu").tap("刷新宝贝").until(() -> ShadowToast.showedToast("刷新成功"));
        f.tap("btn_menu").tap("刷新宝贝").until(() -> f.shows("闲置宝贝一周只能刷新一次哦")).tap("alert_dialog_btnOK");
        f.tap("btn_menu").tap("标记已出售").until(() -> mine.get("idle_state").getAsInt() == 1);
        // Deleting after confirmation must drop 501 from posts and close the detail screen.
        f.tap("btn_menu").tap("删除").tap("alert_dialog_btnOK").until(() -> find(f.life.posts, "id", 501) == null);
        assertTrue(f.top().isFinishing() || !(f.top() instanceof NoticeDetailActivity));
    }

    @Test
    public void myPostsModeListsOnlyTheUsersPosts() {
        Flow f = new Flow().start(NoticeActivity.class, new UrlParams().put("isMine", true));
        f.until(() -> f.shows("家里有多余的花盆"));
        // The isMine list must leave out another user's secondhand post.
        assertFalse(f.shows("九成新电饭煲"));
    }

    @Test
    public void topicPageShowsItsPostsAndCountsOneVisit() {
        Flow f = new Flow().start(TopicActivity.class, new UrlParams().put("id", 1));
        f.until(() -> f.shows("晒出你的闲置好物") && f.shows("春日市集"));
        // Opening the topic once must leave topic 1's visitCount at 11.
        assertEquals(11, find(f.life.topics, "id", 1).get("visitCount").getAsInt());
    }

    @Test
    public void signsForAParcelInTheParcelCentre() {
        Flow f = new Flow().start(PostActivity.class, null);
        f.until(() -> f.shows("SF1234567890")).tap("确认收货").tap("alert_dialog_btnOK");
        // Confirming receipt of parcel 701 must set its state to delivered.
        f.until(() -> "delivered".equals(find(f.life.parcels, "id", 701).get("state").getAsString()));
    }

    @Test
    public void reportsARepairWithAPhotoAndSeesItInTheListAndItsDetail() throws Exception {
        Flow f = new Flow().start(RepairActivity.class, null);
        // The public-area option chosen here is what must be saved as repairArea "1".
        f.until(() -> f.shows("厨房水管漏水")).tap("ll_repair_public");
        f.type("edt_repair_content", "电梯按钮失灵");
        f.answer(13, new Intent().putExtra("paths", "[\"" + picture("c.png") + "\"]"));
        // Saving returns to the repair list, which must already list the new task.
        f.tap("btn_save").until(() -> f.top() instanceof RepairActivity && f.shows("电梯按钮失灵"));
        JsonObject task = f.life.tasks.get(f.life.tasks.size() - 1).getAsJsonObject();
        assertEquals(1, task.getAsJsonArray("images").size());
        assertEquals("1", task.get("repairArea").getAsString());
        // Tapping the task opens its detail, and the detail's timeline must show the creation
        // step.
        f.tap("电梯按钮失灵").until(() -> f.top() instanceof RepairDetailActivity && f.shows("创建工单"));
    }

    @Test
    public void ratesAFinishedRepairFromItsDetail() {
        Flow f = new Flow().start(RepairDetailActivity.class, new UrlParams().put("id", 901));
        f.until(() -> f.shows("已更换阀门")).tap("ll_commit").type("edt_comment", "很及时");
        // Touches the rating bar at 0.9 of its width.
        AppHost.touch(f.find("ratingbar"), 0.9f);
        // Publishing the rating must move task 901 to status 5 and store the comment text.
        f.tap("btn_publish").until(() -> find(f.life.tasks, "taskId", 901).get("status").getAsInt() == 5);
        assertEquals("很及时", find(f.life.tasks, "taskId", 901).get("serviceComment").getAsString());
    }

    @Test
    public void completesPersonalInfo() {
        Flow f = new Flow().start(PerfectPersonalInfoActivity.class, null);
        // Walks the three steps of the form, nickname, then gender, then save.
        f.type("edt_nick_name", "小张").tap("btn_next").tap("ll_female").tap("btn_next").tap("btn_save");
        // The user is looked up in CoreApis's own list by the string id "1", and is read inside
        // until so the saved realName is seen.
        JsonObject user = CoreApis.find(Gateway.module(CoreApis.class).users, "id", "1");
        f.until(() -> "小张".equals(user.get("realName").getAsString()));
        assertEquals("female", user.get("gender").getAsString());
    }

    @Test
    public void myMessagesShowRepliesToMyPostsAndMyCommunityShowsMyComments() {
        Flow f = new Flow().start(MyMessageActivity.class, null);
        // Tapping a reply in the messages list must open the detail of the post it answers.
        f.until(() -> f.shows("我家要一个")).tap("我家要一个").until(() -> f.top() instanceof NoticeDetailActivity && f.shows("家里有多余的花盆"));
        f.tap("ll_discuss").type("edt_discuss", "几点开始？").tap("btn_send").until(() -> f.life.comments.size() == 3);
        // A second start opens the comments screen on top, which must list the comment just sent.
        f.start(MyCommunityActivity.class, null).until(() -> f.shows("几点开始？"));
    }

    @Test
    public void filtersSecondhandPostsByIdleType() {
        Flow f = new Flow();
        // Marks post 501 with idle_type 2 before the list loads; 闲置转卖 must then hide it and 友情赠送
        // show it again.
        find(f.life.posts, "id", 501).addProperty("idle_type", 2);
        f.start(NoticeActivity.class, new UrlParams().put("isMine", false).put("type", "secondhand"));
        f.until(() -> f.shows("九成新电饭煲")).tap("tv_choose").tap("闲置转卖").until(() -> !f.shows("九成新电饭煲"));
        f.tap("tv_choose").tap("友情赠送").until(() -> f.shows("九成新电饭煲"));
    }

    @Test
    public void sellingASecondhandPostAsksForItsPrice() {
        // the type as an intent brings it from another screen: equal to the word, not the same object
        Flow f = new Flow().start(PostPublishActivity.class, new UrlParams().put("type", new String("secondhand")));
        // Choosing no price hides the price row, and choosing a price brings it back.
        assertFalse(f.tap("ll_has_no_price").shows("cci_price"));
        assertTrue(f.tap("ll_has_price").shows("cci_price"));
    }

    @Test
    public void priceInputKeepsDigitsAndTwoDecimals() {
        Flow f = new Flow().start(PostPublishActivity.class, new UrlParams().put("type", "secondhand"));
        f.tap("cci_price").type("edt_price", "a12b.345");
        // Typing "a12b.345" must keep only digits and one point, with two decimals: the letters
        // are dropped and the third decimal is cut, leaving "12.34".
        assertEquals("12.34", ((TextView) f.find("edt_price")).getText().toString());
    }

    @Test
    public void sharesAPostWithWechatWhichIsNotInstalled() throws Exception {
        Flow f = new Flow();
        find(f.life.posts, "id", 501).getAsJsonArray("images").add("file://" + picture("d.png"));
        f.start(NoticeDetailActivity.class, new UrlParams().put("id", 501)).until(() -> f.shows("九成新电饭煲"));
        // WeChat is not installed under the test runner, so the share must end in this toast.
        f.tap("btn_menu").tap("分享").tap("微信好友").until(() -> ShadowToast.showedToast("请先安装微信"));
    }

    @Test
    public void booksHomeDeliveryOfAParcel() {
        Flow f = new Flow().start(PostActivity.class, null);
        // Booking opens the reservation screen, which must be prefilled with the receiver 张三.
        f.until(() -> f.shows("SF1234567890")).tap("预约送货").until(() -> f.top() instanceof PostReserveActivity && f.shows("张三"));
        f.tap("cci_reserve_time").tap("btn_ok").tap("tv_buy_right_now");
        JsonObject parcel = find(f.life.parcels, "id", 701);
        f.until(() -> "delivering".equals(parcel.get("state").getAsString()) && f.top() instanceof PostActivity);
        // The booked address is stored on parcel 701 as it was shown, 翠苑一区 3幢1单元301.
        assertEquals("翠苑一区 3幢1单元301", parcel.get("address").getAsString());
    }

    @Test
    public void ratesTheStewardOfADeliveredParcel() {
        Flow f = new Flow().start(PostActivity.class, null);
        f.until(() -> f.shows("YT9876543210")).tap("评价").until(() -> f.top() instanceof StewardCommentActivity);
        // A touch at 0.7 of the bar must give 4 stars, as the assert at the end checks.
        AppHost.touch(f.find("ratingbar"), 0.7f);
        f.type("edt_comment", "送得很快").tap("btn_publish");
        JsonObject parcel = find(f.life.parcels, "id", 702);
        // Publishing the rating must mark parcel 702 appraised and return to the parcel centre.
        f.until(() -> "appraised".equals(parcel.get("state").getAsString()) && f.top() instanceof PostActivity);
        assertEquals(4, parcel.get("star").getAsInt());
    }

    @Test
    public void taxiListFiltersByIdentityAndOffersTheAreasOfTheCity() {
        Flow f = new Flow().start(NoticeActivity.class, new UrlParams().put("isMine", false).put("type", "taxi"));
        // Filtering by 乘客 hides the driver's post, and 车主 brings it back.
        f.until(() -> f.shows("周一早上去机场")).tap("tv_choose").tap("乘客").until(() -> !f.shows("周一早上去机场"));
        f.tap("tv_choose").tap("车主").until(() -> f.shows("周一早上去机场"));
        // Waits until the screen's areas field, read by reflection, is filled before opening the
        // district list. Only then can 西湖区 be picked and shown in tv_type.
        f.until(() -> ReflectionHelpers.getField(f.top(), "areas") != null).tap("tv_type").tap("西湖区");
        assertEquals("西湖区", ((TextView) f.find("tv_type")).getText().toString());
    }

    @Test
    public void lifeListShowsTheTopicBannerWhichOpensTheTopic() {
        Flow f = new Flow().start(NoticeActivity.class, new UrlParams().put("type", "life"));
        // The life list must show the topic banner as well as its own post before the banner is
        // tapped.
        f.until(() -> f.shows("小区春季绿化开始了") && f.shows("晒出你的闲置好物")).tap("晒出你的闲置好物");
        f.until(() -> f.top() instanceof TopicActivity && f.shows("周六上午小区广场有春日市集"));
    }
}
