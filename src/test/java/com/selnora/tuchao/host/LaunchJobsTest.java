package com.selnora.tuchao.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnora.tuchao.AdjApplication;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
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
import com.selnora.tuchao.modules.main.message.MessageActivity;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
    private AppHost host;

    @Before
    public void setUp() {
        Gateway.start();
        Gateway.reset();
        host = new AppHost();
        host.out = new PrintStream(new ByteArrayOutputStream());
        ReflectionHelpers.setStaticField(ycw.base.AppUtils.class, "waitingDialog", null);
    }

    private Activity top() {
        return host.top().activity();
    }

    private void tap(String key) throws Exception {
        host.tap(key);
        host.settle(800);
    }

    private void open(Class<? extends Activity> screen, UrlParams extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        ActivityLauncher.putExtras(intent, extras.getMap());
        host.start(null, intent, -1);
        host.settle(800);
    }

    /** Types into the edit of an ImagedEdit of the top screen. */
    private void enter(int imagedEdit, String text) {
        ((ImagedEdit) top().findViewById(imagedEdit)).getEdit().setText(text);
    }

    private boolean shows(String key) {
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
        return CoreApis.find(core().users, "mobile", mobile);
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A logged-in user of seed/core.json in community 101, its guide seen. */
    private void loggedIn(String mobile) {
        loggedInWithoutCommunity(mobile);
        AppSettings.setPoiReturnInfo(JsonUtils.fromJson("{\"name\":\"翠苑一区\",\"poi\":\"P101\",\"communityId\":101,"
                + "\"city_code\":\"0571\",\"city_name\":\"杭州市\"}", PoiReturnInfo.class));
    }

    private void loggedInWithoutCommunity(String mobile) {
        AppCommand.saveLoginData(Gateway.login(user(mobile)),
                JsonUtils.fromJson(CoreApis.userOut(user(mobile)).toString(), UserInfo.class));
        AppSettings.setGuideVersion(6);
    }

    @Test
    public void theAppStartsFromTheLauncherOnTheLaunchScreen() throws Exception {
        host.start(null, AppHost.launcherIntent(), -1);
        host.settle(200);
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdjApplication);
        assertTrue(top() instanceof LaunchActivity);
        host.find("img_logo_round");
        // after the splash a logged-out user gets the login form, by SMS code
        host.settle(2000);
        assertTrue(top() instanceof LaunchActivity);
        host.find("btn_login");
        host.find("btn_resend");
        host.find("tv_look_around");
    }

    @Test
    public void aNewInstallGoesThroughGuideCityAndCommunityAndLogsInBySmsCode() throws Exception {
        host.start(null, AppHost.launcherIntent(), -1);
        host.settle(2000);
        tap("tv_look_around");
        assertTrue(top() instanceof GuideActivity);
        tap("跳过");
        host.settle(1500);
        assertTrue(top() instanceof SelectCityActivity);
        tap("杭州");
        assertTrue(top() instanceof CommunityListActivity);
        tap("翠苑一区");
        host.out = System.out; host.show(); for (AppHost.Screen x : host.stack) System.out.println("STACK " + x.activity() + " fin=" + x.activity().isFinishing() + " rc=" + x.requestCode + " caller=" + (x.caller == null ? null : x.caller.activity())); //DBG
        assertTrue(top() instanceof LoginActivity);
        assertEquals(101, AppSettings.getPoiReturnInfo().getCommunityId());

        enter(R.id.ie_telephone, "13800000001");
        tap("btn_resend");
        String code = core().smsCodes.get("13800000001");
        enter(R.id.ie_password, code.equals("000000") ? "111111" : "000000");
        tap("btn_login");
        assertEquals("验证码错误", toast());
        assertFalse(AppSettings.isLoggedIn());
        enter(R.id.ie_password, code);
        tap("btn_login");
        host.settle(1500);
        assertTrue(AppSettings.isLoggedIn());
        assertTrue(top() instanceof MainActivity);
        host.find("翠苑一区");
        host.find("社区公告");
        host.find("物业服务");
    }

    @Test
    public void theLaunchScreenRoutesALoggedInUserByGuideAndCommunity() throws Exception {
        loggedInWithoutCommunity("13800000001");
        host.start(null, AppHost.launcherIntent(), -1);
        host.settle(2500);
        assertTrue(top() instanceof LocationActivity || top() instanceof SelectCityActivity);

        loggedIn("13800000001");
        host.start(null, AppHost.launcherIntent(), -1);
        host.settle(2500);
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void theSplashFormLogsInBySmsCodeAndTheGuideFollows() throws Exception {
        host.start(null, AppHost.launcherIntent(), -1);
        host.settle(2000);
        enter(R.id.ie_telephone, "13800000002");
        tap("btn_resend");
        enter(R.id.ie_password, core().smsCodes.get("13800000002"));
        tap("btn_login");
        host.settle(1500);
        assertTrue(AppSettings.isLoggedIn());
        assertTrue(top() instanceof GuideActivity);
    }

    @Test
    public void passwordLoginAndForgottenPassword() throws Exception {
        open(LoginActivity.class, new UrlParams().put("logintype", 1));
        enter(R.id.ie_telephone, "13800000002");
        enter(R.id.ie_password, "000000");
        tap("btn_login");
        assertEquals("密码错误", toast());
        enter(R.id.ie_password, "654321");
        tap("btn_login");
        assertTrue(AppSettings.isLoggedIn());
        assertEquals(2, AppSettings.getUserInfo().getId());

        open(LoginActivity.class, new UrlParams().put("logintype", 3));
        enter(R.id.ie_telephone, "13800000002");
        tap("btn_resend");
        enter(R.id.ie_password, core().smsCodes.get("13800000002"));
        enter(R.id.ie_newpassword, "abcd1234");
        tap("btn_login");
        assertEquals("abcd1234", user("13800000002").get("password").getAsString());
    }

    @Test
    public void registerBySmsCodeAndByTheCodePageAfterAPasswordLogin() throws Exception {
        open(LoginActivity.class, new UrlParams().put("logintype", 4));
        enter(R.id.ie_telephone, "13900000009");
        tap("btn_resend");
        enter(R.id.ie_password, core().smsCodes.get("13900000009"));
        enter(R.id.ie_newpassword, "abcd1234");
        tap("btn_login");
        assertEquals("abcd1234", user("13900000009").get("password").getAsString());
        assertEquals("13900000009", AppSettings.getUserInfo().getMobile());

        // an unknown number at password login: confirm, then only the code is asked for
        open(LoginActivity.class, new UrlParams().put("logintype", 1));
        enter(R.id.ie_telephone, "13900000008");
        enter(R.id.ie_password, "efgh5678");
        tap("btn_login");
        tap("确定");
        assertTrue(top() instanceof RegisterVerifyCodeActivity);
        tap("btn_fetch");
        EditableCountDownButton code = (EditableCountDownButton) top().findViewById(R.id.edt_verifycode);
        ((ImagedEdit) code.findViewById(R.id.edit)).getEdit().setText(core().smsCodes.get("13900000008"));
        tap("btn_start");
        assertEquals("efgh5678", user("13900000008").get("password").getAsString());
        assertEquals("13900000008", AppSettings.getUserInfo().getMobile());
    }

    @Test
    public void setPasswordTakesTheCodeInThePhoneField() throws Exception {
        open(LoginActivity.class, new UrlParams().put("logintype", 5).put("mobilenumber", "13800000001"));
        tap("btn_resend");
        enter(R.id.ie_telephone, core().smsCodes.get("13800000001"));
        enter(R.id.ie_password, "wxyz2468");
        tap("btn_login");
        assertEquals("wxyz2468", user("13800000001").get("password").getAsString());
    }

    @Test
    public void aPlaceOnTheMapOrFoundByKeywordGivesItsCommunity() throws Exception {
        open(CommunityListActivity.class, new UrlParams().put("cityId", 1L).put("cityName", "杭州").put("cityCode", "0571"));
        tap("ll_more");
        assertTrue(top() instanceof SelectPoiActivity);
        host.settle(1000);
        host.find("翠苑一区");
        tap("ll_search");
        assertTrue(top() instanceof LocationSearchActivity);
        host.type("edt", "文华");
        host.settle(2000);
        tap("文华苑");
        host.settle(1000);
        assertTrue(top() instanceof CommunityListActivity);
        assertTrue(top().isFinishing());
        String poi = org.robolectric.Shadows.shadowOf(top()).getResultIntent().getStringExtra("poi");
        assertEquals(102, JsonUtils.fromJson(poi, PoiReturnInfo.class).getCommunityId());
    }

    @Test
    public void theMainScreenShowsEachTabAndTheCentreButtonOpensDoors() throws Exception {
        loggedIn("13800000001");
        open(MainActivity.class, new UrlParams());
        host.settle(1000);
        View home = host.find("lv_activity");
        tap("我的");
        assertFalse(home.isShown());
        tap("首页");
        assertTrue(home.isShown());
        UrlRouter.getInstance().openUrl(top(), "tuchao://home?tab=2", "test");
        host.settle(800);
        host.find("购物车");
        host.tap("ll_open_door");
        assertEquals("OpenDoorActivity", org.robolectric.Shadows.shadowOf(top()).getNextStartedActivity().getComponent().getShortClassName()
                .replaceAll(".*\\.", ""));
    }

    @Test
    public void theMessageCentreListsTheUsersNotices() throws Exception {
        loggedIn("13800000002");
        open(MainActivity.class, new UrlParams());
        tap("btn_right");
        assertTrue(top() instanceof MessageActivity);
        host.find("本周六小区停水通知");
        host.find("欢迎加入社区");
        // user 1's own notice is not listed for user 2
        assertFalse(shows("您的报修已受理"));
    }

    @Test
    public void anH5ServiceRefreshesTheExpiredTokenAndOpensItsPage() throws Exception {
        loggedIn("13800000001");
        open(MainActivity.class, new UrlParams());
        host.settle(1000);
        tap("物业服务");
        assertTrue(top() instanceof H5Activity);
        host.find("物业服务");
        assertNotEquals("portal-1", user("13800000001").get("accessToken").getAsString());
    }

    @Test
    public void aNotificationOpensItsLinkOverTheMainScreen() throws Exception {
        loggedIn("13800000001");
        host.start(null, HiddenActivity.newIntent(RuntimeEnvironment.getApplication(),
                "{\"action\":\"tuchao://message\",\"from\":\"push\"}"), -1);
        host.settle(1500);
        host.out = System.out; host.show(); for (AppHost.Screen x : host.stack) System.out.println("STACK " + x.activity()); //DBG
        assertTrue(top() instanceof MessageActivity);
        assertTrue(host.stack.get(host.stack.size() - 2).activity() instanceof MainActivity);
    }
}
