/*
 * Holds server host names, the page and endpoint URLs built from them, a few mutable flags, and
 * option tables that pair integer codes with display labels. Static fields initialize top to
 * bottom, so each host field must stay above every URL that concatenates it. Each nested options
 * class fills a LinkedHashMap in its static initializer on first use and reads labels through
 * CommonUtils.getContext, so that context must be available before any options class is touched.
 * Insertion order fixes the order in which labels are listed. Converter methods map outside values
 * to these codes, with a fallback for unknown input.
 */
package com.selnora.tuchao;

import android.os.Environment;

import almedex.adjcommon.CommonConfig.BaseOptions;

import com.selnora.tuchao.utils.CommonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppConfig {
    /**
     * Each host falls back to its own default when the tuchao.gateway system property is unset;
     * when it is set, all three take that same value.
     */
    public static String gatewayHost = System.getProperty("tuchao.gateway", "gateway.sample.example");
    public static String activityHost = System.getProperty("tuchao.gateway", "activity.sample.example");
    public static String mobileHost = System.getProperty("tuchao.gateway", "mobile.sample.example");
    public static final String activityBaseUrl = ("http://" + activityHost + "/");
    public static boolean debugFlag = false;
    public static boolean enabledFlag = true;
    /**
     * Four environment names, indexed 0 to 3.
     */
    public static final String[] envNames = new String[]{"Release", "Develop", "Test", "Preview"};
    /**
     * Read once, when the class loads.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String gatewayHttpUrl = ("http://" + gatewayHost + "/gateway");
    public static final String gatewayUrl = ("https://" + gatewayHost + "/gateway");
    /**
     * The single %s takes the group id through String.format.
     */
    public static final String groupPasteUrl = ("http://" + activityHost + "/group/group.html?id=%s&from=grouppaste");
    public static final String h5NoticeUrl = ("http://" + activityHost + "/h5/notice2.html?id=");
    public static final String lifeEntryUrl = ("http://" + activityHost + "/wuye/html/life/entry.html");
    public static final String logisticsUrl = ("http://" + activityHost + "/wuliu.html?id=");
    /**
     * Positional format string: String.format(noticeTopicUrl, "7", "3", "1") yields
     * topic_id=7&community_id=3&city_id=1.
     */
    public static final String noticeTopicUrl = ("http://" + activityHost + "/h5/notice_topic.html?topic_id=%1$s&community_id=%2$s&city_id=%3$s");
    public static final String noticeUrl = ("http://" + activityHost + "/notice2.html?id=");
    public static String pendingText = "";
    public static final String phonePayDetailUrl = ("http://" + activityHost + "/wuye/html/phone/pay_detail.html");
    public static final String gasPayDetailUrl = ("http://" + activityHost + "/wuye/html/gas/pay_detail.html");
    public static final String pointsMallUrl = ("http://" + mobileHost + "/pages/PointsMall/index.html");
    public static final String reqAuth2Url = (gatewayUrl + "reqauth2.php");
    public static final String reqAuth3Url = (gatewayUrl + "reqauth3.php");
    public static final String reqAuth4Url = (gatewayUrl + "reqauth4.php");
    public static final String reqAuth5Url = (gatewayUrl + "reqauth5.php");
    public static final String reqAuthInfoUrl = (gatewayUrl + "reqauthinfo.php");
    public static final String reqAuthVerifyCodeUrl = (gatewayUrl + "reqauthverifycode.php");
    public static boolean secondFlag = false;
    public static final String shareTeamUrl = ("http://" + activityHost + "/app/share_team.html?teamId=%1$s&pass=%2$s");
    public static final String stewardUrl = ("http://" + activityHost + "/h5/steward.html?community_id=");
    public static final String priceSetUrl = ("http://" + mobileHost + "/pages/priceset/index.html");
    public static final String billDetailUrl = ("http://" + mobileHost + "/pages/BillDetail/index.html?taskId=");
    public static final String propertyArticleUrl = ("http://" + mobileHost + "/pages/article/index.html?t=property");
    public static final String expressArticleUrl = ("http://" + mobileHost + "/pages/article/index.html?t=express");
    public static final String couponArticleUrl = ("http://" + mobileHost + "/pages/article/index.html?t=coupon");
    public static final String orderArticleUrl = ("http://" + mobileHost + "/pages/article/index.html?t=order");
    public static final String sellArticleUrl = ("http://" + mobileHost + "/pages/article/index.html?t=sell");
    public static final String logisticArticleUrl = ("http://" + mobileHost + "/pages/article/index.html?t=logistic");
    public static final String otherArticleUrl = ("http://" + mobileHost + "/pages/article/index.html?t=other");
    public static final String agreementUrl = ("http://" + mobileHost + "/pages/agreement/index.html");
    public static final String concatUrl = ("http://" + mobileHost + "/pages/concat/index.html");

    /**
     * Returns true unconditionally, so every caller's release check takes its release branch.
     */
    public static boolean isRelease() {
        return true;
    }

    public static class TargetTypeOptions extends BaseOptions {
        /**
         * Keys 0, 1 and 2, in that order.
         */
        private static Map<Integer, String> labels = new LinkedHashMap();

        static {
            labels.put(Integer.valueOf(0), CommonUtils.getResString(CommonUtils.getContext(), R.string.type_toall));
            labels.put(Integer.valueOf(1), CommonUtils.getResString(CommonUtils.getContext(), R.string.type_toshop));
            labels.put(Integer.valueOf(2), CommonUtils.getResString(CommonUtils.getContext(), R.string.type_tohome));
        }

        /**
         * Only 1 and 2 pass through; any other value, such as 5 or -1, becomes 0.
         */
        public static int targetTypeToCode(int targetType) {
            switch (targetType) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                default:
                    return 0;
            }
        }

        public static Map<Integer, String> getLabels() {
            return labels;
        }
    }

    public static class GenderOptions extends BaseOptions {
        private static Map<Integer, String> labels = new LinkedHashMap();

        static {
            labels.put(Integer.valueOf(0), CommonUtils.getResString(CommonUtils.getContext(), R.string.male));
            labels.put(Integer.valueOf(1), CommonUtils.getResString(CommonUtils.getContext(), R.string.female));
        }

        /**
         * true gives 0 and false gives 1; isMale is the inverse and treats every value other than
         * 0 as not male.
         */
        public static int genderToCode(boolean male) {
            return male ? 0 : 1;
        }

        public static boolean isMale(int genderEnumValue) {
            return genderEnumValue == 0;
        }

        public static Map<Integer, String> getLabels() {
            return labels;
        }
    }

    public static class OrderTypeOptions extends BaseOptions {
        private static Map<Integer, String> labels = new LinkedHashMap();

        static {
            labels.put(Integer.valueOf(1), CommonUtils.getResString(CommonUtils.getContext(), R.string.panel_order_type_global));
            labels.put(Integer.valueOf(2), CommonUtils.getResString(CommonUtils.getContext(), R.string.panel_order_type_distance));
        }

        /**
         * Swaps codes for 1 only: 1 gives 2, while 2 and any other value give 1.
         */
        public static int orderTypeToCode(int orderType) {
            if (orderType == 1) {
                return 2;
            }
            return 1;
        }

        public static Map<Integer, String> getLabels() {
            return labels;
        }
    }

    public static class YesNoOptions extends BaseOptions {
        /**
         * 0 is yes and 1 is no.
         */
        private static Map<Integer, String> labels = new LinkedHashMap();

        static {
            labels.put(Integer.valueOf(0), CommonUtils.getResString(CommonUtils.getContext(), R.string.yes));
            labels.put(Integer.valueOf(1), CommonUtils.getResString(CommonUtils.getContext(), R.string.no));
        }

        public static Map<Integer, String> getLabels() {
            return labels;
        }
    }

    public static class PayChannel extends BaseOptions {
        private static Map<Integer, String> labels = new LinkedHashMap();

        static {
            labels.put(Integer.valueOf(1), CommonUtils.getResString(CommonUtils.getContext(), R.string.alipay));
            // This label is a literal string rather than a resource, so it does not change with
            // the locale.
            labels.put(Integer.valueOf(2), "微信");
        }

        /**
         * 1 gives "alipay", 2 gives "wx", and anything else gives null.
         */
        public static String channelToName(int channel) {
            if (channel == 1) {
                return "alipay";
            }
            if (channel == 2) {
                return "wx";
            }
            return null;
        }

        /**
         * Only the exact string "alipay" gives 1; every other name, null included, gives 2, since
         * equals is called on the literal.
         */
        public static int nameToChannel(String payName) {
            if ("alipay".equals(payName)) {
                return 1;
            }
            return 2;
        }

        /**
         * Maps a channel to its position in labels, where key 1 comes first: 1 gives 0 and
         * everything else gives 1.
         */
        public static int channelToIndex(int channel) {
            if (channel == 1) {
                return 0;
            }
            return 1;
        }

        public static Map<Integer, String> getLabels() {
            return labels;
        }
    }
}
