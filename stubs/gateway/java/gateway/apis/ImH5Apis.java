package gateway.apis;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import gateway.Gateway;

/**
 * Gateway replacement of the in-app web pages: the property's notices that the app opens in its
 * web view (AppConfig.noticeUrl, GET /notice2.html?id=N&amp;community_id=C), each a plain page
 * computed from the notice: its title (set through the postMessage bridge), text and author,
 * links of the app's own scheme that reach each page plugin (share, WeChat and Alipay pay of the
 * notice's fee, contact picker, a reminder for tomorrow, cart: show it and add the notice's good,
 * comment, menu, close) and a chat with the author, the community's other notices, and the
 * functions that take each plugin's answer; and the notice's share picture, a plain square in its
 * colour (GET /notice2.png?id=N). Seed: seed/imh5.json, the notices (added to LifeApis'
 * posts, so that the notice lists show them) and the IM app key that the app's users chat under.
 */
public class ImH5Apis implements Gateway.Module {
    private final JsonObject seed = Gateway.seed("imh5");

    @Override
    public void register(Gateway gw) {
        LifeApis life = Gateway.module(LifeApis.class);
        for (JsonElement notice : seed.getAsJsonArray("notices")) {
            life.posts.add(notice.deepCopy());
        }
        gw.page("/notice2.html", c -> notice(life, c.query.get("id")));
        gw.page("/notice2.png", c -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) {
                image.setRGB(i % 64, i / 64, 0x3A8EE6);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
    }

    private String notice(LifeApis life, String id) {
        JsonObject post = null;
        for (JsonElement e : life.posts) {
            if (String.valueOf(LifeApis.num(e.getAsJsonObject(), "id")).equals(id)) {
                post = e.getAsJsonObject();
            }
        }
        if (post == null) {
            return null;
        }
        String title = LifeApis.str(post, "title").isEmpty() ? LifeApis.str(post, "txts") : LifeApis.str(post, "title");
        String host = "http://" + System.getProperty("tuchao.gateway", "127.0.0.1:18765");
        String page = host + "/notice2.html?id=" + id;
        JsonObject author = post.getAsJsonObject("steward");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(title))
                .append("</title></head><body><h3>").append(esc(title)).append("</h3><p>").append(esc(LifeApis.str(post, "content")))
                .append("</p><p>").append(esc(LifeApis.str(author, "name"))).append("</p><p id=\"result\"></p>\n");
        link(html, "联系管家", "chat?username=" + enc(LifeApis.str(author, "mobile")) + "&appkey=" + enc(LifeApis.str(seed, "imAppKey")));
        link(html, "分享", "share?method=manual&type=notice&title=" + enc(title) + "&content=" + enc(LifeApis.str(post, "content"))
                + "&url=" + enc(page) + "&image=" + enc(host + "/notice2.png?id=" + id) + "&callback=onShare");
        if (post.has("fee")) {
            String tradeNo = "notice" + id + "-" + Gateway.nextId();
            link(html, "微信支付", "weixinpay?partnerId=" + enc(LifeApis.str(seed, "wxPartnerId")) + "&prepayId=" + enc("wx" + tradeNo)
                    + "&callback=onPay");
            link(html, "支付宝支付", "alipay?total_fee=" + enc(LifeApis.str(post, "fee")) + "&out_trade_no=" + enc(tradeNo)
                    + "&notify_url=" + enc(page) + "&callback=onPay");
        }
        link(html, "选择联系人", "contact?callback=onContact");
        long tomorrow = System.currentTimeMillis() / 1000 / 60 * 60 + 24 * 3600;
        link(html, "提醒我", "remind?method=set&type=notice&timestamp=" + tomorrow + "&title=" + enc(title)
                + "&content=" + enc(LifeApis.str(post, "content")) + "&action=" + enc(page) + "&callback=onRemind");
        if (post.has("goodId")) {
            HomeApis home = Gateway.module(HomeApis.class);
            JsonObject good = home.goodOut(home.good(LifeApis.num(post, "goodId")));
            link(html, "购物车", "showcart");
            link(html, "加入购物车", "addtocart?team=" + enc(good.toString()) + "&partner=" + enc(good.get("partner").toString())
                    + "&x=40&y=400");
        }
        link(html, "评论", "comment?id=" + id + "&callback=onComment");
        link(html, "菜单", "menu?callback=onMenu");
        link(html, "关闭", "close");
        for (JsonElement e : life.posts) {
            JsonObject other = e.getAsJsonObject();
            if (other != post && LifeApis.str(other, "type").equals(LifeApis.str(post, "type"))
                    && LifeApis.num(other, "community_id") == LifeApis.num(post, "community_id")) {
                html.append("<a href=\"").append(esc(host + "/notice2.html?id=" + LifeApis.num(other, "id"))).append("\">")
                        .append(esc(LifeApis.str(other, "title"))).append("</a><br>\n");
            }
        }
        JsonObject setTitle = Gateway.obj("type", "setTitle", "option", Gateway.obj("title", title), "id", "title");
        return html.append("<script>\nandroid.postMessage('").append(setTitle.toString().replace("'", "\\'")).append("');\n")
                .append("function show(t){document.getElementById('result').innerHTML=t;}\n")
                .append("function onShare(r){show(r==1?'已分享':'未分享');}\n")
                .append("function onPay(r){show(r==1?'已支付':'未支付');}\n")
                .append("function onContact(n){show('联系人 '+n);}\n")
                .append("function onRemind(r){show(r==1?'已设置提醒':'提醒未设置');}\n")
                .append("function onComment(d){show(d&&d.content?'已评论 '+d.content:'评论未发出');}\n")
                .append("function onMenu(){show('菜单');}\n")
                .append("</script></body></html>").toString();
    }

    private static void link(StringBuilder html, String text, String action) {
        html.append("<a href=\"").append(esc("tuchao://" + action)).append("\">").append(esc(text)).append("</a><br>\n");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
