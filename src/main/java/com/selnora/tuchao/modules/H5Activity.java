/*
 * Shows a portal web page in a WebView and lets the page's script ask the phone for a photo.
 * initViews builds the WebView, then loads a login address that carries the user's access token
 * and the menu code from the intent. The page calls the object registered as "Android" to open the
 * image picker or a full-size preview. The picker's answer arrives in onActivityResult, and the
 * first chosen image goes back to the page through its getPicData function as an extension plus
 * Base64 text. selectedMedia is shared between picker launches and results, so the picker reopens
 * with the last choice marked.
 */
package com.selnora.tuchao.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.utils.Base64Utils;
import com.selnora.tuchao.utils.ImageFileUtils;

import java.util.ArrayList;
import java.util.List;

public class H5Activity extends BaseActivity {

    WebView webView;
    ViewGroup container;
    TextView titleView;
    /**
     * Holds the picker's last result. It is handed back to the picker as pre-selected items and is
     * replaced as a whole on each new result.
     */
    private List<LocalMedia> selectedMedia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initViews() {
        container = (ViewGroup) findViewById(R.id.container);
        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before the WebView exists, because the page's bridge can open the picker, which
        // reads this list.
        selectedMedia = new ArrayList<>();
        initWebView();

        // "h5_code" is not an address but the menu value. For example, the code "orders" ends the
        // loaded address with "&menu=orders", after the token. Neither value is URL-encoded.
        String url = getIntent().getStringExtra("h5_code");
        titleView.setText(getIntent().getStringExtra("h5_title"));

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://portal.example/users/login?access_token=");
        stringBuffer.append(AppSettings.getUserInfo().getAccessToken());
        stringBuffer.append("&menu=");
        stringBuffer.append(url);
        url = stringBuffer.toString();
        webView.loadUrl(url);

    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // The view is built in code and placed in the container, so the layout only needs an empty
        // ViewGroup with the id container.
        webView = new WebView(getApplication());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        container.addView(webView);

        // Both branches return true, so the WebView never navigates by itself. Portal pages are
        // loaded explicitly, and a URL whose host parses to null goes to the external branch.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the portal's own pages load here, beside the bridge; other sites open outside.
                if ("portal.example".equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    AppCommand.openUrlInExternal(H5Activity.this, url);
                }
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//让webview可以执行js脚本
        settings.setBlockNetworkImage(false);//加载网络图片

        settings.setSupportZoom(true);
// 设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
// 设置缩放控件是否可以使用
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
// 设置网页是否可以保存用户使用输入框输入的数据信息
        settings.setSaveFormData(false);
// 设置是否可以保存从网络加载下来的密码信息
        settings.setSavePassword(false);
// 设置用宽屏模式
        settings.setUseWideViewPort(false);
        // Turns off saving of view state and clears the disk cache too (the true argument), so
        // every opening fetches the portal afresh.
        webView.setSaveEnabled(false);
// 清除之前保存的缓存
        webView.clearCache(true);

        // Lets the portal's script use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);

        // The page reaches the bridge as window.Android. On API 17 and up, only the methods marked
        // @JavascriptInterface (getPicData and showPic) can be called from the page.
        webView.addJavascriptInterface(new JsBridge(this), "Android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code is handled, and any other request code is ignored.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                selectedMedia.clear();
                selectedMedia.addAll(selectList);
                // Only the first item goes to the page, and the picker caps the selection at one
                // image.
                if (selectedMedia.size() > 0) {
                    // send to js
                    injectPicData(selectedMedia.get(0).getPath());
                }
                break;
        }
    }

    /**
     * Builds a javascript: URL that calls the page's getPicData with the extension and the Base64
     * text. Line breaks are removed because a newline inside the single-quoted script string would
     * break the call.
     */
    private void injectPicData(String path) {
        // getPicData(ext, base64)
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:getPicData('");
        builder.append(ImageFileUtils.getImageExtension(path));
        builder.append("','");
        builder.append(Base64Utils.encode(path).replace("\n", ""));
        builder.append("')");
        webView.loadUrl(builder.toString());
    }

    /**
     * Opens the gallery for images only, with a camera button and a limit of one image. The result
     * comes back to onActivityResult under CHOOSE_REQUEST.
     */
    public void openPicturePicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(this.selectedMedia)// 是否传入已选图片 List
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(70)// 小于70kb的图片不压缩
                .synOrAsy(true)// 同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Object exposed to the page's script. The context it holds is this activity, which lets
     * showPic cast it to Activity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public class JsBridge {


        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 获取图片base64
         *
         * @param ext    后缀 jpg png
         * @param base64 图片的base64数据流
         */
        @JavascriptInterface
        public void getPicData(String ext, String base64) {
            // Runs when the page calls Android.getPicData. It launches the picker, and the chosen
            // image reaches the page later through the page's own getPicData function.
            openPicker(ext, base64, true);
        }

        /**
         * Forwards to the outer activity's openPicturePicker.
         */
        public void openPicker(final String ext, final String base64Data, boolean hasPermission) {
            openPicturePicker();
        }

        /**
         * js 调Native显示大图
         *
         * @param imgUrl   大图地址
         * @param position 初次显示的位置 从0开始
         */
        @JavascriptInterface
        public void showPic(String imgUrl, int position) {
            // Wraps the single address in a one-item list for the picker library's preview, so the
            // image sits at index 0.
            List<LocalMedia> selectList = new ArrayList<>();
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(imgUrl);
            selectList.add(localMedia);
            // The cast holds because the bridge is created with H5Activity as its context.
            PictureSelector.create((Activity) context).externalPicturePreview(position, selectList);
        }
    }
}
