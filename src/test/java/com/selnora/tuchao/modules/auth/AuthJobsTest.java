/*
 * Runs the house authentication screens end to end through Flow, which starts activities, taps
 * views by text or id, types, and waits on conditions, while the AuthApis and CoreApis modules
 * from Gateway hold the server-side records the screens read and change. Tests log a seed user in
 * with loginAs, drive the screens, then inspect those records (applications, bookings, roommate
 * checks, rent offers, house members) to confirm the effect. memberType reads a user's member type
 * straight from the stored house, so assertions check what the server recorded rather than what a
 * screen shows. wizardTo is the shared path from the mine tab to a chosen room that two tests
 * start from.
 */
package com.selnora.tuchao.modules.auth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selnora.tuchao.Waits;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.auth.activity.AuthActivity;
import com.selnora.tuchao.modules.auth.activity.AuthFriendVerifyActivity;
import com.selnora.tuchao.modules.auth.activity.AuthHouseOwnerActivity;
import com.selnora.tuchao.modules.auth.activity.AuthInvitationCheckActivity;
import com.selnora.tuchao.modules.auth.activity.AuthManagerActivity;
import com.selnora.tuchao.modules.auth.activity.AuthStepActivity;
import com.selnora.tuchao.modules.auth.activity.AuthStyleActivity;
import com.selnora.tuchao.modules.auth.activity.HouseActivity;
import com.selnora.tuchao.modules.auth.activity.HouseAuthMsgActivity;
import com.selnora.tuchao.modules.auth.activity.InvitationAuthActivity;
import com.selnora.tuchao.modules.auth.activity.RentSellActivity;
import com.selnora.tuchao.modules.auth.activity.SelectActivity;
import com.selnora.tuchao.modules.auth.activity.VerifyActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.modules.main.life.activity.PerfectPersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import almedex.adjcommon.base.entity.UserInfo;
import gateway.Gateway;
import gateway.apis.AuthApis;
import gateway.apis.CoreApis;
import ycw.base.ui.ImagedEdit;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * House authentication against the gateway replacement: seed user 3 (王五, no house, room 302 of
 * 翠苑一区 chosen, whose owner mobile the property keeps) authenticates; user 1 owns 3栋1单元301 (house 201)
 * with user 2 as tenant.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    private Flow flow;
    private AuthApis auth;
    private CoreApis core;

    @Before
    public void setUp() {
        // A new Flow per test, so each test starts its own screens.
        flow = new Flow();
        // The tests read the modules' public collections directly, for example applications,
        // bookings, roommateChecks, houses and users.
        auth = Gateway.module(AuthApis.class);
        core = Gateway.module(CoreApis.class);
    }

    private JsonObject user(String id) {
        // The seed user whose id field equals the given string, as stored by CoreApis.
        return CoreApis.find(core.users, "id", id);
    }

    private void loginAs(String id) {
        // The token comes from a gateway login and the cached UserInfo is built from
        // CoreApis.userOut, so the app and the gateway agree on who is logged in.
        AppCommand.saveLoginData(Gateway.login(user(id)), JsonUtils.fromJson(CoreApis.userOut(user(id)).toString(), UserInfo.class));
    }

    /** The member type of the user in the house, or null. */
    private Integer memberType(String houseId, String userId) {
        // Houses are looked up by authuser_id, then the members array is scanned for the user;
        // both ids are compared as strings.
        for (JsonElement m : CoreApis.find(core.houses, "authuser_id", houseId).getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return m.getAsJsonObject().get("user_type").getAsInt();
            }
        }
        // Null for a user who is not a member, which the removal test waits for.
        return null;
    }

    private Flow enter(String imagedEdit, String text) {
        ((ImagedEdit) flow.find(imagedEdit)).getEdit().setText(text);
        return flow;
    }

    private Flow digits(String four) {
        // Fills the four single-digit boxes edt_8 to edt_11 in order: "0302" puts 0 into edt_8 and
        // 2 into edt_11; a string shorter than four characters throws from substring.
        for (int i = 0; i < 4; i++) {
            flow.type("edt_" + (8 + i), four.substring(i, i + 1));
        }
        return flow;
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so the wait conditions can call equals
        // without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** From the mine tab's 我的房屋 through the house wizard to the room, for user 3. */
    private Flow wizardTo(String buildingUnit, String room) {
        loginAs("3");
        flow.start(MainActivity.class, null);
        // the community's answer sets the tabs up again: the user taps once it is in
        Waits.quiet();
        // settle() comes before the first tap, and the wait for the "我的房屋" row keeps the next tap
        // from running before the tab has been drawn.
        flow.settle().tap("我的").until(() -> flow.shows("我的房屋"));
        flow.tap("我的房屋").until(() -> flow.top() instanceof HouseActivity).tap("添加房屋");
        // The condition requires the community name as well as the wizard screen, so the tap finds
        // a row that has appeared.
        flow.until(() -> flow.top() instanceof AuthStepActivity && flow.shows("翠苑一区")).tap("翠苑一区");
        // 翠苑一区 has one default part: the wizard goes on to building and unit
        flow.until(() -> flow.shows("选择楼栋单元")).tap(buildingUnit);
        return flow.until(() -> flow.shows("选择房间")).tap(room);
    }

    @Test
    public void aUserWithoutAHouseAppliesForARoomAndItsOwnerAcceptsOnTheHomesPrompt() {
        // Room 301 has a registered owner, user 1, so the screen offers an application form whose
        // commit button is waited for by id.
        wizardTo("翠苑一区3栋1单元", "翠苑一区3栋1单元301").until(() -> flow.shows("house_auth_btn_commit"));
        flow.tap("house_auth_type").tap("租户").type("house_auth_reason", "租了一年").tap("house_auth_btn_commit");
        flow.until(() -> flow.top() instanceof HouseAuthMsgActivity && flow.shows("等待业主审核"));
        // The first stored application; its fields show applicant 3, owner 1 and type 2 after the
        // "租户" choice.
        JsonObject application = auth.applications.get(0).getAsJsonObject();
        assertEquals(3, application.get("applyUserId").getAsInt());
        assertEquals(1, application.get("ownerUserId").getAsInt());
        assertEquals(2, application.get("type").getAsInt());

        loginAs("1");
        // As the owner, starting the main screen brings up the pending review prompt, and its OK
        // button leads to the application with its reason.
        flow.start(MainActivity.class, null).until(() -> flow.shows("您有房屋认证正在审核中，是否查看？")).tap("alert_dialog_btnOK");
        flow.until(() -> flow.top() instanceof HouseAuthMsgActivity && flow.shows("租了一年")).tap("同意");
        flow.until(() -> flow.shows("已通过"));
        // The JsonObject was fetched before the owner acted, so this reads 2 only because the
        // gateway changed that stored object in place.
        assertEquals(2, application.get("state").getAsInt());
        // House 201 is user 1's; the applicant is now a member there with type 2.
        assertEquals(Integer.valueOf(2), memberType("201", "3"));
    }

    @Test
    public void theWizardChecksTheOwnersMobileOrSendsToTheManager() {
        wizardTo("翠苑一区3栋1单元", "翠苑一区3栋1单元302").until(() -> flow.shows("house_auth_btn_commit"));
        // the room has no registered owner to apply to: the owner mobile that the property keeps is checked
        flow.tap("house_auth_type").tap("家庭成员").tap("业主手机验证").until(() -> flow.shows("139-0000-"));
        // The last four digits 0302 pass the owner mobile check; the house list then shows room
        // 302 and user 3 becomes member type 3 of house 203.
        digits("0302").tap("提交").until(() -> flow.top() instanceof HouseActivity && flow.shows("翠苑一区3栋1单元302"));
        assertEquals(Integer.valueOf(3), memberType("203", "3"));

        flow.tap("添加房屋").until(() -> flow.shows("翠苑一区")).tap("翠苑一区").until(() -> flow.shows("选择楼栋单元"))
                .tap("翠苑一区5栋1单元").until(() -> flow.shows("选择房间")).tap("翠苑一区5栋1单元101");
        // Room 101 of 5栋 has no owner mobile kept, so the wizard stops at this message with the
        // property's number instead of offering a check.
        flow.until(() -> flow.shows("该房屋无业主预留手机号，请联系物业:057188880101"));
    }

    @Test
    public void theAuthStepsLeadFromThePersonalInfoToTheAuthMethod() {
        loginAs("2");
        flow.start(MainActivity.class, null).settle();
        UrlRouter.getInstance().openUrl(flow.top(), "tuchao://auth", "test");
        flow.until(() -> flow.top() instanceof AuthActivity).tap("rl_step1").until(() -> flow.top() instanceof PerfectPersonalInfoActivity);
        flow.type("edt_nick_name", "李四").tap("btn_next").tap("ll_female").tap("btn_next").tap("btn_save");
        flow.until(() -> flow.top() instanceof AuthStyleActivity);
        // Finishing the personal info steps marks user 2 as verified in the gateway's own record.
        assertEquals("verified", user("2").get("state").getAsString());
    }

    @Test
    public void anOwnerCheckWithAWrongCodeShowsTheServersMessage() {
        loginAs("3");
        flow.start(MainActivity.class, null).settle();
        UrlRouter.getInstance().openUrl(flow.top(), "tuchao://auth", "test");
        flow.until(() -> flow.top() instanceof AuthActivity).tap("rl_step2").tap("业主验证");
        flow.until(() -> flow.top() instanceof AuthHouseOwnerActivity && flow.shows("1390000"));
        // A wrong code shows the server's message as a toast and creates no record for house 203.
        digits("1234").tap("btn_auth").until(() -> toast().equals("手机号后四位不正确"));
        assertNull(CoreApis.find(core.houses, "authuser_id", "203"));

        // The right digits create house 203 with user 3 as member type 1, and the cached user info
        // turns authed.
        digits("0302").tap("btn_auth").until(() -> flow.shows("认证成功"));
        assertEquals(Integer.valueOf(1), memberType("203", "3"));
        assertTrue(AppSettings.getUserInfo().isAuthed());
        flow.tap("bn_fistbn").until(() -> flow.top() instanceof MainActivity);
    }

    @Test
    public void aRoommateChecksInByTheCodeSentToAnAuthenticatedNeighbour() {
        loginAs("3");
        flow.start(AuthStyleActivity.class, null).tap("室友验证").until(() -> flow.top() instanceof AuthFriendVerifyActivity);
        enter("ie_tel", "13800000009");
        // An unknown number is refused with a toast; the second number belongs to a user with a
        // house, and sending to it stores a check keyed by user 3's id.
        flow.tap("btn_resend").until(() -> toast().equals("该手机号未认证房屋"));
        enter("ie_tel", "13800000001");
        flow.tap("btn_resend").until(() -> auth.roommateChecks.containsKey(3L));
        // The code is read from the gateway's stored check, standing where the text message would
        // be.
        enter("edt_verify_code", auth.roommateChecks.get(3L).get("code").getAsString());
        flow.tap("btn_auth").until(() -> flow.shows("认证成功"));
        assertEquals(Integer.valueOf(3), memberType("201", "3"));
    }

    @Test
    public void theManagerIsBookedAndHisCodeAuthenticatesTheOwner() {
        loginAs("3");
        flow.start(AuthStyleActivity.class, null).tap("预约物业验证").until(() -> flow.top() instanceof AuthManagerActivity);
        // Submitting without a time only shows a toast; the picker's OK then fills in a time
        // before the second submit.
        flow.tap("btn_auth").until(() -> toast().equals("请选择预约时间"));
        flow.tap("cci_time").tap("btn_ok").tap("btn_auth").until(() -> flow.shows("057188880101"));
        JsonObject booking = auth.bookings.get(3L);
        // The booked time is in seconds, so the check that it lies ahead divides currentTimeMillis
        // by 1000.
        assertTrue(booking.get("time").getAsLong() > System.currentTimeMillis() / 1000);
        enter("edt_verify_code", booking.get("code").getAsString());
        flow.tap("立即认证").until(() -> flow.shows("认证成功"));
        assertEquals(Integer.valueOf(1), memberType("203", "3"));
    }

    @Test
    public void anOwnerInvitesByQrCodeAndTheScannerJoinsWithTheChosenIdentity() throws Exception {
        flow.start(HouseActivity.class, null).until(() -> flow.shows("房屋成员(2)")).tap("房屋成员(2)");
        flow.until(() -> flow.top() instanceof InvitationAuthActivity && ((ImageView) flow.find("iv_code")).getDrawable() != null);
        // The rendered QR image is read back pixel by pixel and decoded with ZXing; PURE_BARCODE
        // tells the reader the image holds only the code, so it does not search for one.
        Bitmap qr = ((BitmapDrawable) ((ImageView) flow.find("iv_code")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();

        loginAs("3");
        // The decoded link is opened as user 3 with the source "scan".
        UrlRouter.getInstance().openUrl(flow.top(), link, "scan");
        flow.until(() -> flow.top() instanceof AuthInvitationCheckActivity && flow.shows("翠苑一区 3幢1单元301"));
        // Submitting before a member type is chosen only shows a toast.
        flow.tap("提交").until(() -> toast().equals("请选择成员类型"));
        flow.tap("租客").tap("提交").until(() -> flow.top() instanceof HouseActivity && flow.shows("王五（我）"));
        assertEquals(Integer.valueOf(2), memberType("201", "3"));
    }

    @Test
    public void anOwnerSetsTheStatusChangesAndRemovesAMember() {
        flow.start(HouseActivity.class, null).until(() -> flow.shows("李四"));
        flow.tap("tv_status").tap("自住").until(() -> flow.shows("自住"));
        // Choosing "自住" stores idle_flag 2 on house 201.
        assertEquals(2, CoreApis.find(core.houses, "authuser_id", "201").get("idle_flag").getAsInt());
        flow.tap("李四").tap("家庭成员").until(() -> Integer.valueOf(3).equals(memberType("201", "2")));

        ListView members = (ListView) flow.find("lv_member");
        // The long-click listener is called directly for the list child at position 1, and the
        // dialog's OK then removes that member; the wait checks both house 201 and the screen.
        members.getOnItemLongClickListener().onItemLongClick(members, members.getChildAt(1), 1, 0);
        flow.settle().tap("alert_dialog_btnOK").until(() -> memberType("201", "2") == null && !flow.shows("李四"));
    }

    @Test
    public void anOwnerOffersAHouseForRent() {
        flow.start(HouseActivity.class, null).until(() -> flow.shows("我要出租")).tap("我要出租");
        flow.until(() -> flow.top() instanceof RentSellActivity);
        enter("ie_contact", "张三");
        enter("ie_mobile", "13800000001");
        // Submitting stores one offer, which names house 201 with type 1.
        flow.tap("提交").until(() -> auth.rentSales.size() == 1);
        JsonObject offer = auth.rentSales.get(0).getAsJsonObject();
        assertEquals(201, offer.get("authuserId").getAsInt());
        assertEquals(1, offer.get("type").getAsInt());
    }

    @Test
    public void thePhoneIsVerifiedByTheCodeSentToIt() {
        // as the profile's phone row starts it (the row is disabled once the user's profile is cached)
        flow.start(VerifyActivity.class, new UrlParams().put("logintype", true).put("mobilenumber", "13800000001"))
                .until(() -> core.smsCodes.containsKey("13800000001"));
        Activity verify = flow.top();
        // Picks a code that cannot be the real one: 111111 when the real code is 000000, otherwise
        // 000000.
        enter("ie_telephone", "000000".equals(core.smsCodes.get("13800000001")) ? "111111" : "000000");
        flow.tap("btn_login").until(() -> toast().equals("验证码错误"));
        enter("ie_telephone", core.smsCodes.get("13800000001"));
        // Success is the activity finishing with RESULT_OK, read from its shadow after it closes,
        // rather than a new screen opening.
        flow.tap("btn_login").until(() -> verify.isFinishing() || verify.isDestroyed());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void aSingleChoiceReturnsTheIndexOfTheTappedItem() {
        flow.start(AuthStyleActivity.class, null);
        // A three-item single choice with item 0 preselected and request code 7; tapping the third
        // item returns index 2 in common_intent_int_extra, and -1 is only the default used when
        // that extra is absent.
        AppCommand.openSelectActivity(flow.top(), new ArrayList<>(Arrays.asList("空置", "自住", "出租")), 0, "房屋状态", 7);
        flow.until(() -> flow.top() instanceof SelectActivity);
        Activity select = flow.top();
        flow.tap("出租");
        assertEquals(2, shadowOf(select).getResultIntent().getIntExtra("common_intent_int_extra", -1));
    }
}
