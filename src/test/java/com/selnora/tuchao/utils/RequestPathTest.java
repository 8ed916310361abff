/*
 * Exercises the request path end to end against the local gateway. ApiRequests calls are answered
 * through a NotifyListener, and buildUrl is checked against the text handed to the sign function.
 * APPKOPInfo is checked against the common params it fills from saved settings and login. Error
 * codes, session expiry and multipart upload are checked against the gateway's answers.
 */
package com.selnora.tuchao.utils;

import almedex.adjcommon.base.entity.PostLoginInfo;
import almedex.adjcommon.base.entity.ResultInfo;
import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;

import android.content.Context;
import android.text.TextUtils;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.storage.entity.APPKOPInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import com.selnora.tuchao.Waits;
import gateway.Gateway;
import gateway.ShadowJNIUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request path (ApiRequests → NetUtils → ApiRequestBuilder → HttpUtil/HttpUtils) against the gateway replacement. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * answer[0] receives the result code and answer[1] the data; a null code means no answer has
     * arrived yet, which is what await relies on.
     */
    private final Object[] answer = new Object[2];
    private final NotifyListener listener = (code, data) -> {
        answer[0] = code;
        answer[1] = data;
    };

    @Before
    public void startGateway() {
        Gateway.start();
        Gateway.reset();
    }

    private void await() {
        Waits.until(() -> answer[0] != null);
    }

    @Test
    public void paramsGoAsEncodedJsonAndDataComesBackAsText() {
        // The keyword travels inside URL-encoded JSON, and the gateway URL-decodes the body before
        // parsing it, so the non-ASCII text reaches the handler intact and a single community
        // "文华苑" is expected back.
        ApiRequests.groupCommunities(context, 1, "文华", 0, 10, listener);
        await();
        assertEquals(ErrorCode.NO_ERROR, answer[0]);
        List<CommunityDetailInfo> found = JsonUtils.fromJsonList(answer[1].toString(), CommunityDetailInfo.class);
        assertEquals(1, found.size());
        assertEquals("文华苑", found.get(0).getName());
    }

    @Test
    public void signCoversSortedCommonAndRequestParamsAndTheFileSize() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Map<String, String> common = new HashMap<>();
        common.put("api", "a.b");
        common.put("z", "1");
        common.put("n", null);
        String url = ApiRequestBuilder.getInstance().buildUrl(common, Collections.singletonMap("k", "v"), file.getPath());
        // The expected sign input is every non-null key of the common and request params in sorted
        // order, each followed by its value: api a.b, file b[3], k v, z 1. Here n is left out
        // because its value is null, and the file appears as "file" with "b[" plus its size of 3
        // bytes plus "]".
        assertEquals("apia.bfileb[3]kvz1", ShadowJNIUtil.lastSignInput);
        // The query carries the common params in order without the null n, then sign; k=v is not
        // between z and sign, since request params do not travel in the URL here.
        assertTrue(url, url.startsWith(AppConfig.gatewayHttpUrl + "?api=a.b&z=1&sign="));
    }

    @Test
    public void commonParamsCarryCitySessionAndAPositiveCtidOnlyWhenNoneIsSet() {
        // The saved POI gives community 101 in city 1, and the saved login gives token tok and
        // user 7; getMap is expected to copy these into cmmid, ctid, userId and token.
        AppSettings.setPoiReturnInfo(JsonUtils.fromJson("{\"communityId\":101,\"community\":{\"id\":101,\"cityId\":1}}", PoiReturnInfo.class));
        AppCommand.saveLoginData("tok", JsonUtils.fromJson("{\"id\":7}", UserInfo.class));
        Map<String, String> map = new APPKOPInfo("x.y", 5L).getMap();
        assertEquals("x.y", map.get("api"));
        assertEquals("1", map.get("ctid"));
        assertEquals("101", map.get("cmmid"));
        assertEquals("7", map.get("userId"));
        assertEquals("tok", map.get("token"));
        // With the string constructor, the second argument becomes the v param.
        assertEquals("1.0.1", new APPKOPInfo("x.y", "1.0.1").getMap().get("v"));
    }

    @Test
    public void listedCodesComeAsResultInfoOthersAsEmptyTextAndTheMessageShows() {
        PostLoginInfo info = new PostLoginInfo();
        info.setName("13800000001");
        info.setVerifycode("000000");
        ApiRequests.loginUser(context, info, true, listener);
        await();
        // Code 203 comes back to the listener as a ResultInfo, while the SMS failure below comes
        // back as empty text; both report INTERNAL_ERROR and show the gateway's msg as a toast.
        assertEquals(ErrorCode.INTERNAL_ERROR, answer[0]);
        assertEquals(203, ((ResultInfo) answer[1]).getCode());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Clearing the code makes await wait for the second call's answer instead of returning at
        // once on the first one.
        answer[0] = null;
        ApiRequests.sendSms(context, "123", "reg", listener);
        await();
        assertEquals(ErrorCode.INTERNAL_ERROR, answer[0]);
        assertEquals("", answer[1]);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionLogsOut() {
        // No gateway session matches the token "stale", since sessions come only from
        // Gateway.login and are dropped by reset. A handler that calls requireUser therefore
        // answers LOGIN_EXPIRED (401), and the app is expected to clear the saved session.
        AppCommand.saveLoginData("stale", JsonUtils.fromJson("{\"id\":1}", UserInfo.class));
        ApiRequests.getMyHouses(context, listener);
        await();
        assertEquals(ErrorCode.INTERNAL_ERROR, answer[0]);
        assertTrue(TextUtils.isEmpty(AppSettings.getSessionId()));
    }

    @Test
    public void anUploadGoesAsMultipartAndComesBackAsItsUrl() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "abc".getBytes());
        // The upload goes as multipart/form-data; the gateway's parseMultipart reads the body as
        // ISO-8859-1 so every byte maps to one char and back, and keeps the file part as raw
        // bytes.
        ApiRequests.uploadQiniuFile(context, file.getPath(), false, listener);
        await();
        assertEquals(ErrorCode.NO_ERROR, answer[0]);
        // The returned URL is read back over HTTP and must hold exactly the three bytes written,
        // so any change to the file part on the way fails the test.
        try (InputStream in = new URL(answer[1].toString()).openStream()) {
            assertArrayEquals("abc".getBytes(), in.readAllBytes());
        }
    }
}
