/*
 * Drives the app's start-up, login modes, city and community choice and main screen under
 * Robolectric, tapping views by key through an AppHost that keeps its own stack of started
 * screens. Each test starts from a freshly reset Gateway, so the seeded users, passwords and
 * tokens in CoreApis are the same every time. Helpers reach a state in one of two ways: through
 * the screens (logInOnThePasswordScreen, throughGuideCityAndCommunity), or by writing it straight
 * into AppSettings (loggedIn, inCommunity101). Waits.until polls a condition while requests answer
 * and screens load. tearDown drains pending frames before it destroys every screen still alive on
 * the host's stack.
 */
package com.selnora.tuchao.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnora.tuchao.AdjApplication;
import com.selnora.tuchao.R;
import com.selnora.tuchao.Waits;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.H5Activity;
import com.selnora.tuchao.modules.HiddenActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.guide.GuideActivity;
import com.selnora.tuchao.modules.launch.activity.CommunityListActivity;
import com.selnora.tuchao.modules.launch.activity.LaunchActivity;
import com.selnora.tuchao.modules.launch.activity.RegisterVerifyCodeActivity;
import com.selnora.tuchao.modules.launch.activity.SelectCityActivity;
import com.selnora.tuchao.modules.launch.activity.SelectPoiActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.home.activity.LocationActivity;
import com.selnora.tuchao.modules.main.home.activity.LocationSearchActivity;
import com.selnora.tuchao.modules.main.home.activity.ToHomeServiceActivity;
import com.selnora.tuchao.modules.main.life.activity.RepairActivity;
import com.selnora.tuchao.modules.main.message.MessageActivity;
import com.selnora.tuchao.modules.main.mine.activity.CodeExchangeActivity;
import com.selnora.tuchao.modules.main.opendoor.OpenDoorActivity;
import com.selnora.tuchao.modules.widget.ActivityCountDown;
import com.selnora.tuchao.storage.AppStorage;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import almedex.adjcommon.base.entity.UserInfo;
import gateway.Gateway;
import gateway.apis.CoreApis;
import ycw.base.ui.EditableCountDownButton;
import ycw.base.ui.ImagedEdit;
import ycw.base.util.JsonUtils;

import static com.selnora.tuchao.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start, the login form's modes, city and community choice and the main screen, reached the
 * way a user taps through them, against the gateway replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchJobsTest {
    /**
     * Made new for each test. Its stack holds the screens started through it, and host.top() is
     * taken as the screen the user sees.
     */
    private AppHost host;

    @Before
    public void setUp() {
        // Starts the gateway, then resets it. The reset puts the seeded data back, which matters
        // because tests here change passwords, add users and refresh tokens.
        Gateway.start();
        Gateway.reset();
        host = new AppHost();
        // The host's log goes to a buffer that nothing reads, which keeps the test output quiet.
        host.out = new PrintStream(new ByteArrayOutputStream());
    }

    /** The screens close as the system would, so that none of them keeps listening. */
    @After
    public void tearDown() {
        Waits.quiet();
        // answers held back by a frame still to be drawn reach the screens before these close
        for (int i = 0; i < 20 && ShadowChoreographer.getNextVsyncTimeNanos() != 0; i++) {
            // Each pass moves the main looper on by one frame delay so that the pending frame
            // callback runs, then lets whatever it released finish. There are at most 20 passes,
            // so a screen that keeps asking for frames cannot hang the teardown.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            Waits.quiet();
        }
        for (AppHost.Screen s : host.stack) {
            // Screens that the app already finished and destroyed are skipped. The others go
            // through pause, stop and destroy in lifecycle order.
            if (!s.activity().isDestroyed()) {
                s.controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Gives null before anything has been started, so instanceof checks inside until(...) read
     * false instead of throwing.
     */
    private Activity top() {
        return host.top() == null ? null : host.top().activity();
    }

    private void tap(String key) throws Exception {
        host.tap(key);
        // Every tap is followed by 800 ms of settling, so the screen or request it starts has had
        // time before the next step. Tests call host.tap bare only where they need the moment
        // right after the tap.
        host.settle(800);
    }

    private void open(Class<? extends Activity> screen, UrlParams extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        ActivityLauncher.putExtras(intent, extras.getMap());
        // The screen is started with no parent screen and request code -1, with the extras stored
        // the way ActivityLauncher stores them for the app.
        host.start(null, intent, -1);
        host.settle(800);
    }

    /** The 4 s splash passes. */
    private void afterSplash() throws Exception {
        // 4100 ms clears the 4 s splash with 100 ms to spare. The settle that follows lets the
        // screen it routes to come up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4100));
        host.settle(500);
    }

    /** Types into the edit of an ImagedEdit of the top screen. */
    private void enter(int imagedEdit, String text) {
        ((ImagedEdit) top().findViewById(imagedEdit)).getEdit().setText(text);
    }

    /** The SMS code that the gateway logged for the number. */
    private String code(String mobile) throws Exception {
        // Waits until the request sent by tapping btn_resend has reached the gateway and the code
        // is logged under this number. A read before that would give null.
        until(() -> core().smsCodes.containsKey(mobile));
        return core().smsCodes.get(mobile);
    }

    private boolean shows(String key) {
        // host.find throws IllegalArgumentException when no view matches the key. Turning that
        // into false lets shows be polled inside until.
        try {
            host.find(key);

            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static CoreApis core() {
        return Gateway.module(CoreApis.class);
    }

    private static JsonObject user(String mobile) {
        // The user is looked up again on every call, so polled reads see passwords and tokens that
        // requests have changed. The result is null for a number no user has, which the
        // registration test polls on.
        return CoreApis.find(core().users, "mobile", mobile);
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so equals checks against a
        // real message are simply false.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A logged-in user of seed/core.json in community 101, its guide seen. */
    private void loggedIn(String mobile) {
        loggedInWithoutCommunity(mobile);
        inCommunity101();
    }

    private static void inCommunity101() {
        // Community 101, poi P101 in city 0571, the same one that throughGuideCityAndCommunity
        // ends on. A test reaches the same saved place either way, as the communityId checks of
        // 101 show.
        AppSettings.setPoiReturnInfo(JsonUtils.fromJson("{\"name\":\"翠苑一区\",\"poi\":\"P101\",\"communityId\":101,"
                + "\"city_code\":\"0571\",\"city_name\":\"杭州市\"}", PoiReturnInfo.class));
    }

    private long mainScreens() {
        // Counts MainActivity instances on the stack, so a login route can be shown to open
        // exactly one.
        return host.stack.stream().filter(s -> s.activity() instanceof MainActivity).count();
    }

    /** Skips the guide and picks the city and the community, as a new user does. */
    private void throughGuideCityAndCommunity() throws Exception {
        tap("跳过");
        // Each step waits for both the screen and the row text, because the list rows arrive from
        // a request after the screen has opened. Tapping too early would find no row.
        until(() -> top() instanceof SelectCityActivity && shows("杭州"));
        tap("杭州");
        until(() -> top() instanceof CommunityListActivity && shows("翠苑一区"));
        tap("翠苑一区");
    }

    /** The launch screen's password login, on the login screen that it opens (request code 19). */
    private void logInOnThePasswordScreen() throws Exception {
        host.start(null, AppHost.launcherIntent(), -1);
        afterSplash();
        // On the launch screen the key tv_forget_password opens LoginActivity. There the number
        // and password fields are filled as for a password login.
        tap("tv_forget_password");
        until(() -> top() instanceof LoginActivity);
        // 13800000001 with 123456 is the pair that these tests log in with successfully.
        enter(R.id.ie_telephone, "13800000001");
        enter(R.id.ie_password, "123456");
        tap("btn_login");
    }

    private void loggedInWithoutCommunity(String mobile) {
        // Saves the token from Gateway.login together with the user as the gateway returns it, so
        // the app sees a logged-in user without going through any screen.
        AppCommand.saveLoginData(Gateway.login(user(mobile)),
                JsonUtils.fromJson(CoreApis.userOut(user(mobile)).toString(), UserInfo.class));
        // Guide version 6 is what these tests use for a guide that has already been seen.
        AppSettings.setGuideVersion(6);
    }

    @Test
    public void theAppStartsFromTheLauncherOnTheLaunchScreen() throws Exception {
        host.start(null, AppHost.launcherIntent(), -1);
        host.settle(200);
        // Checks that Robolectric built the app's own Application class, so its start-up code has
        // run before any screen.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdjApplication);
        assertTrue(top() instanceof LaunchActivity);
        host.find("img_logo_round");
        // Before the splash ends, the login form is not on screen yet.
        assertFalse(shows("btn_login"));
        // after the splash a logged-out user gets the login form, by SMS code
        afterSplash();
        assertTrue(top() instanceof LaunchActivity);
        host.find("btn_login");
        host.find("btn_resend");
        host.find("tv_look_around");
    }

    @Test
    public void theCityListLocatesAgainWhenTheFirstFixFailed() throws Exception {
        // isLaunch true opens the city list the way the start flow opens it.
        open(SelectCityActivity.class, new UrlParams().put("isLaunch", true));
        until(() -> shows("杭州"));
        // as the presenter shows a fix that failed
        ((SelectCityActivity) top()).showLocateFailed();
        until(() -> shows("定位失败") && shows("重新定位"));
        // After a failure the tip row can be tapped to locate again. The test expects the tip to
        // change to the success text along with the city name.
        tap("ll_location_tip");
        until(() -> shows("定位成功") && shows("杭州市"));
    }

    @Test
    public void aNewInstallGoesThroughGuideCityAndCommunityAndLogsInBySmsCode() throws Exception {
        host.start(null, AppHost.launcherIntent(), -1);
        afterSplash();
        // tv_look_around lets a logged-out user go on without logging in. That path shows the
        // guide, the city and the community before any login.
        tap("tv_look_around");
        until(() -> top() instanceof GuideActivity);
        throughGuideCityAndCommunity();
        until(() -> top() instanceof LoginActivity);
        // The community is saved from the list pick before the login has happened.
        assertEquals(101, AppSettings.getPoiReturnInfo().getCommunityId());

        enter(R.id.ie_telephone, "13800000001");
        tap("btn_resend");
        String code = code("13800000001");
        // The wrong code is 000000, or 111111 when the real code happens to be 000000, so it
        // always differs from the logged code.
        enter(R.id.ie_password, code.equals("000000") ? "111111" : "000000");
        tap("btn_login");
        until(() -> "验证码错误".equals(toast()));
        // The failed attempt shows its toast and leaves the user logged out.
        assertFalse(AppSettings.isLoggedIn());
        enter(R.id.ie_password, code);
        tap("btn_login");
        until(() -> top() instanceof MainActivity && shows("物业服务"));
        assertTrue(AppSettings.isLoggedIn());
        // The main screen names the chosen community, and its notice entry opens the message list.
        host.find("翠苑一区");
        tap("社区公告");
        until(() -> top() instanceof MessageActivity);
    }

    @Test
    public void theLaunchScreenRoutesALoggedInUserByGuideAndCommunity() throws Exception {
        loggedInWithoutCommunity("13800000001");
        host.start(null, AppHost.launcherIntent(), -1);
        afterSplash();
        // Logged in with no community saved, the launch screen sends the user to pick a place.
        // Either the location screen or the city list is accepted.
        until(() -> top() instanceof LocationActivity || top() instanceof SelectCityActivity);

        // The same launch, now with a community and the guide set, goes straight to the main
        // screen.
        loggedIn("13800000001");
        host.start(null, AppHost.launcherIntent(), -1);
        afterSplash();
        until(() -> top() instanceof MainActivity);
    }

    @Test
    public void theSplashFormLogsInBySmsCodeThenGuideCityAndCommunityLeadToTheMainScreen() throws Exception {
        host.start(null, AppHost.launcherIntent(), -1);
        afterSplash();
        // The form shown on LaunchActivity after the splash takes the number and the SMS code
        // directly.
        enter(R.id.ie_telephone, "13800000002");
        tap("btn_resend");
        enter(R.id.ie_password, code("13800000002"));
        tap("btn_login");
        // On this path the login comes first and the guide, city and community follow, unlike the
        // look-around path.
        until(() -> top() instanceof GuideActivity);
        assertTrue(AppSettings.isLoggedIn());
        throughGuideCityAndCommunity();
        until(() -> top() instanceof MainActivity && shows("物业服务"));
        assertEquals(101, AppSettings.getPoiReturnInfo().getCommunityId());
    }

    @Test
    public void aPasswordLoginFromTheLaunchScreenIsRoutedOnceThroughGuideCityAndCommunity() throws Exception {
        logInOnThePasswordScreen();
        until(() -> top() instanceof GuideActivity);
        // Two seconds give any second route time to start another screen. The stack must still
        // hold one screen, which shows that the login's result did not open the guide twice or
        // leave the launch or login screen behind.
        host.settle(2000);
        assertEquals(1, host.stack.size());
        throughGuideCityAndCommunity();
        until(() -> top() instanceof MainActivity && shows("物业服务"));
        host.settle(2000);
        // After the pick, exactly one MainActivity is open.
        assertEquals(1, mainScreens());
        host.find("翠苑一区");
    }

    @Test
    public void aReturningUsersPasswordLoginOpensOneMainScreenByItsResult() throws Exception {
        // The guide is seen and a community is set but nobody is logged in, so the password login
        // should lead straight to the main screen.
        AppSettings.setGuideVersion(6);
        inCommunity101();
        logInOnThePasswordScreen();
        until(() -> top() instanceof MainActivity);
        host.settle(2000);
        assertEquals(1, host.stack.size());
        // request code 19's route: the dialog follows a login by SMS code, which this was not
        assertEquals("false", top().getIntent().getStringExtra("showDialog"));
    }

    @Test
    public void passwordLoginAndForgottenPassword() throws Exception {
        // logintype 1 is the password mode. In the tests below, 3 resets a forgotten password, 4
        // registers and 5 sets a password.
        open(LoginActivity.class, new UrlParams().put("logintype", 1));
        enter(R.id.ie_telephone, "13800000002");
        enter(R.id.ie_password, "000000");
        tap("btn_login");
        // 000000 is wrong for user 2, whose working password here is 654321.
        until(() -> "密码错误".equals(toast()));
        enter(R.id.ie_password, "654321");
        tap("btn_login");
        until(AppSettings::isLoggedIn);
        assertEquals(2, AppSettings.getUserInfo().getId());

        open(LoginActivity.class, new UrlParams().put("logintype", 3));
        enter(R.id.ie_telephone, "13800000002");
        tap("btn_resend");
        enter(R.id.ie_password, code("13800000002"));
        enter(R.id.ie_newpassword, "abcd1234");
        tap("btn_login");
        // The new password is checked in the gateway's user record, not on the screen.
        until(() -> "abcd1234".equals(user("13800000002").get("password").getAsString()));
    }

    @Test
    public void registerBySmsCodeAndByTheCodePageAfterAPasswordLogin() throws Exception {
        open(LoginActivity.class, new UrlParams().put("logintype", 4));
        enter(R.id.ie_telephone, "13900000009");
        tap("btn_resend");
        enter(R.id.ie_password, code("13900000009"));
        enter(R.id.ie_newpassword, "abcd1234");
        tap("btn_login");
        // Registration creates the user in the gateway first. The app's saved user follows, which
        // is why there is a second until.
        until(() -> user("13900000009") != null);
        assertEquals("abcd1234", user("13900000009").get("password").getAsString());
        until(() -> "13900000009".equals(AppSettings.getUserInfo().getMobile()));

        // an unknown number at password login: confirm, then only the code is asked for
        open(LoginActivity.class, new UrlParams().put("logintype", 1));
        enter(R.id.ie_telephone, "13900000008");
        enter(R.id.ie_password, "efgh5678");
        tap("btn_login");
        until(() -> shows("确定"));
        tap("确定");
        until(() -> top() instanceof RegisterVerifyCodeActivity);
        // The code page reuses the number typed at the failed login. btn_fetch asks for a code for
        // that number.
        tap("btn_fetch");
        // The code field is an EditableCountDownButton, and the edit text sits in the ImagedEdit
        // with id R.id.edit inside it.
        EditableCountDownButton codeInput = (EditableCountDownButton) top().findViewById(R.id.edt_verifycode);
        ((ImagedEdit) codeInput.findViewById(R.id.edit)).getEdit().setText(code("13900000008"));
        tap("btn_start");
        until(() -> user("13900000008") != null);
        // The password typed at the failed login is the one stored when the user is registered, so
        // the code page carries it over.
        assertEquals("efgh5678", user("13900000008").get("password").getAsString());
        until(() -> "13900000008".equals(AppSettings.getUserInfo().getMobile()));
    }

    @Test
    public void setPasswordTakesTheCodeInThePhoneField() throws Exception {
        // In mode 5 the number comes from the mobilenumber extra, and the phone field takes the
        // SMS code.
        open(LoginActivity.class, new UrlParams().put("logintype", 5).put("mobilenumber", "13800000001"));
        tap("btn_resend");
        enter(R.id.ie_telephone, code("13800000001"));
        enter(R.id.ie_password, "wxyz2468");
        tap("btn_login");
        until(() -> "wxyz2468".equals(user("13800000001").get("password").getAsString()));
    }

    @Test
    public void aPlaceOnTheMapOrFoundByKeywordGivesItsCommunity() throws Exception {
        open(CommunityListActivity.class, new UrlParams().put("cityId", 1L).put("cityName", "杭州").put("cityCode", "0571"));
        // The list is kept so that its result can be read once it finishes. Picking a search
        // result closes the screens above it and finishes the list.
        Activity list = top();
        tap("ll_more");
        until(() -> top() instanceof SelectPoiActivity && shows("翠苑一区"));
        tap("ll_search");
        until(() -> top() instanceof LocationSearchActivity);
        host.type("edt", "文华");
        until(() -> shows("文华苑"));
        tap("文华苑");
        until(list::isFinishing);
        // The result carries the chosen place as PoiReturnInfo JSON in the extra "poi". For 文华苑
        // its communityId is 102.
        String poi = org.robolectric.Shadows.shadowOf(list).getResultIntent().getStringExtra("poi");
        assertEquals(102, JsonUtils.fromJson(poi, PoiReturnInfo.class).getCommunityId());
    }

    @Test
    public void theMainScreenShowsEachTabAndTheCentreButtonOpensDoors() throws Exception {
        loggedIn("13800000001");
        open(MainActivity.class, new UrlParams());
        Waits.quiet();
        Activity main = top();
        // The tab views are read from MainActivity by field name. The one checked as the home tab
        // is the field lifeCircleFragment, and the near tab is homeFragment.
        View home = ReflectionHelpers.getField(main, "lifeCircleFragment");
        View near = ReflectionHelpers.getField(main, "homeFragment");
        View cart = ReflectionHelpers.getField(main, "cartFragment");
        View mine = ReflectionHelpers.getField(main, "mineFragment");
        assertTrue(home.isShown() && host.find("lv_activity").isShown());
        tap("我的");
        assertTrue(mine.isShown() && !home.isShown());
        host.find("cci_my_order");
        tap("首页");
        assertTrue(home.isShown() && !mine.isShown());
        // the cart and the web-page tab have no buttons of their own: the home's entries link to them
        until(() -> shows("购物车"));
        tap("购物车");
        until(() -> cart.isShown() && !home.isShown());
        tap("首页");
        tap("附近");
        until(() -> near.isShown() && !home.isShown() && shows("爆款推荐"));
        // The tap is bare, and the next started activity is read from main's shadow right after
        // it, so the door screen's intent is checked as main sent it.
        host.tap("ll_open_door");
        assertEquals(OpenDoorActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeShowsEveryEntryRemindsOfASaleAndOpensAScannedLink() throws Exception {
        loggedIn("13800000001");
        open(MainActivity.class, new UrlParams());
        until(() -> shows("送上门"));
        tap("到家专栏");
        until(() -> top() instanceof ToHomeServiceActivity && shows("到家专栏"));
        host.back();
        host.settle(300);
        ListView home = (ListView) host.find("lv_activity/list");
        // Scrolling to the last row brings the sale with its reminder button into view.
        home.setSelection(home.getCount() - 1);
        until(() -> shows("提醒我"));
        tap("提醒我");
        // 831 is the id of that sale in the seed, and it is stored first among the reminders.
        assertEquals(831, AppStorage.getInstance().getReminders().get(0).getId());
        tap("扫一扫");
        host.type("edt_code", "tuchao://repairlist");
        tap("确定");
        until(() -> top() instanceof RepairActivity);
    }

    @Test
    public void aGuestWhoLogsInFromThePointsMallGetsTheRedeemScreen() throws Exception {
        inCommunity101();
        open(MainActivity.class, new UrlParams());
        // the tabs are set up again once the community is loaded
        Waits.quiet();
        tap("我的");
        tap("积分商城");
        // The points mall needs a login, so the tap opens the SMS login. The switch to password
        // login opens a second LoginActivity, told apart from the first by identity.
        Activity smsLogin = top();
        assertTrue(smsLogin instanceof LoginActivity);
        tap("密码登录");
        until(() -> top() instanceof LoginActivity && top() != smsLogin);
        enter(R.id.ie_telephone, "13800000001");
        enter(R.id.ie_password, "123456");
        tap("btn_login");
        // After that login the user lands on the screen that the points-mall tap asked for, not on
        // the main screen.
        until(() -> top() instanceof CodeExchangeActivity);
    }

    @Test
    public void theMessageCentreListsTheUsersNotices() throws Exception {
        loggedIn("13800000002");
        open(MainActivity.class, new UrlParams());
        tap("btn_right");
        until(() -> top() instanceof MessageActivity && shows("本周六小区停水通知"));
        host.find("欢迎加入社区");
        // user 1's own notice is not listed for user 2
        assertFalse(shows("您的报修已受理"));
    }

    @Test
    public void anH5ServiceRefreshesTheExpiredTokenAndOpensItsPage() throws Exception {
        loggedIn("13800000001");
        open(MainActivity.class, new UrlParams());
        until(() -> shows("物业服务"));
        tap("物业服务");
        until(() -> top() instanceof H5Activity);
        host.find("物业服务");
        // Opening the H5 service has to replace the seeded token portal-1, so the token stored in
        // the gateway no longer matches it.
        assertNotEquals("portal-1", user("13800000001").get("accessToken").getAsString());
        // a link to another site opens outside, not in the view that holds the bridge
        android.webkit.WebView web = ReflectionHelpers.getField(top(), "webView");
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf(web);
        String page = shadow.getLastLoadedUrl();
        // The web view client is called as the WebView would call it for a foreign link. The page
        // that is loaded must stay the last loaded url, and the link must go out as an activity
        // with that data.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/");
        assertEquals(page, shadow.getLastLoadedUrl());
        assertEquals("https://elsewhere.example/", org.robolectric.Shadows.shadowOf(top()).getNextStartedActivity().getDataString());
    }

    /** A started sale counts down to the end time that PrefectureItemView hands on; a past one has ended. */
    @Test
    public void aStartedSaleCountsDownToItsEnd() {
        ActivityCountDown countDown = new ActivityCountDown(RuntimeEnvironment.getApplication());
        // now is in seconds. (now + 3600) * 1000 puts the end one hour ahead in milliseconds.
        long now = System.currentTimeMillis() / 1000;
        countDown.setCountDown(-60 * 1000, (now + 3600) * 1000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("距活动结束", ((TextView) countDown.findViewById(R.id.tv_countdown_tip)).getText().toString());
        // After 300 ms about 59 min 59 s remain, so the minute field reads 59.
        assertEquals("59", ((TextView) countDown.findViewById(R.id.tv_minute)).getText().toString());
        // An end one second in the past shows the ended text at once, with no idling.
        countDown.setCountDown(-60 * 1000, (now - 1) * 1000);
        assertEquals("已结束", ((TextView) countDown.findViewById(R.id.tv_countdown_tip)).getText().toString());
    }

    @Test
    public void aNotificationOpensItsLinkOverTheMainScreen() throws Exception {
        loggedIn("13800000001");
        // HiddenActivity gets the push payload as JSON. The test expects it to put the main screen
        // under the message link's screen, so MainActivity is second from the top.
        host.start(null, HiddenActivity.newIntent(RuntimeEnvironment.getApplication(),
                "{\"action\":\"tuchao://message\",\"from\":\"push\"}"), -1);
        until(() -> top() instanceof MessageActivity);
        assertTrue(host.stack.get(host.stack.size() - 2).activity() instanceof MainActivity);
    }
}
