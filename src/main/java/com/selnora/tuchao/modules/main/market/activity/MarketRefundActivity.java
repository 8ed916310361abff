/*
 * Lets the user request a refund for one order line passed as JSON in the "refund" extra: it shows
 * the item, steps the refund quantity within 1 and the ordered quantity, and asks the server for
 * the refund amount after every change. Up to three photos can be added from the camera or the
 * picture picker. Each photo is compressed, limited to 1 MB and uploaded one at a time, and the
 * returned URLs are kept in step with the local file URIs shown in the grid. Submitting requires a
 * reason and sends the quantity, the displayed amount, the reason and the comma-joined URLs;
 * success sets the static submitted flag and closes the page.
 */
package com.selnora.tuchao.modules.main.market.activity;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.main.market.bean.RefundBean;
import com.selnora.tuchao.modules.main.market.new_classify.bean.OrderDetailyBean;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ToastHelper;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.TimeUtils;
import com.selnora.tuchao.view.SingleChoiceDialog;

import almedex.adjcommon.error.ErrorCode;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ycw.base.AppUtils;
import ycw.base.activity.SelectPicActivity;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.UploadImageWidget;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

public class MarketRefundActivity extends BaseActivity implements UploadImageWidget.OnImageListener{

    private ImageView back;
    private TextView et;
    private TextView quantity;
    private TextView price;
    private TextView money;
    private TextView name;
    private AdjImageView img;
    private TextView number;
    private ImageView reduce;
    private ImageView add;
    private TextView commit;
    private UploadImageWidget imageWidget;
    /**
     * The ordered quantity, used as the upper bound of the refund quantity.
     */
    private int orderNum;
    /**
     * Order detail id, sent with both the price request and the refund application;
     * specifiedCartId is the item's unique key and is sent only on submission.
     */
    private String id;
    private String specifiedCartId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_refund;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        back = (ImageView) findViewById(R.id.back);

        et = (TextView) findViewById(R.id.et);
        quantity = (TextView) findViewById(R.id.quantity);
        price = (TextView) findViewById(R.id.price);
        money = (TextView) findViewById(R.id.money);

        name = (TextView) findViewById(R.id.name);
        img = (AdjImageView) findViewById(R.id.img);
        number = (TextView) findViewById(R.id.number);
        reduce = (ImageView) findViewById(R.id.reduce);
        add = (ImageView) findViewById(R.id.add);
        commit = (TextView) findViewById(R.id.commit);
        imageWidget = (UploadImageWidget) findViewById(R.id.widget_upload_image);
        // At most three images can be added to the grid.
        imageWidget.setMaxSize(3);
        imageWidget.setOnImageListener(this);
        // Created before any upload callback can append to them; the two lists are parallel, with
        // one entry per uploaded image.
        uriList = new ArrayList<String>();
        uploadedUrls = new ArrayList<String>();
        initEmptyView();
        commit.setOnClickListener(this::onCommitClick);
        back.setOnClickListener(this::onBackClick);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's background changes here; submitRefund still checks for an
                // empty reason on its own.
                if(!"".equals(s.toString())) {
                    commit.setBackgroundResource(R.color.button_normal);
                }else {
                    commit.setBackgroundResource(R.color.button_gray);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        add.setOnClickListener(this::onIncreaseClick);
        reduce.setOnClickListener(this::onDecreaseClick);

        //获取由订单详情传过来的数据
        Intent intent = getIntent();
        // The extra holds one order line as JSON; its quantity, detail id and unique key drive the
        // rest of the page.
        String cartItems = intent.getStringExtra("refund");
        OrderDetailyBean.OrderDetailDTOListBean refundBean = JsonUtils.fromJson(cartItems, OrderDetailyBean.OrderDetailDTOListBean.class);
        orderNum = refundBean.getQuantity();
        img.setImage(refundBean.getItemImage());
        name.setText(refundBean.getItemName());
        price.setText(refundBean.getItemBillAmount());
        quantity.setText(" x "+ refundBean.getQuantity());

        id = refundBean.getOrderDetailId();
        specifiedCartId = refundBean.getUniqueKey();
        // Fetches the amount for the quantity currently in the number view.
        requestRefundPrice();
    }



    /**
     * Local file URIs displayed by the upload grid.
     */
    private ArrayList<String> uriList;
    /**
     * Remote URLs returned by the upload, in the same order as uriList; these are what gets
     * submitted and previewed.
     */
    private ArrayList<String> uploadedUrls;

    final void onCommitClick(View view) {
        submitRefund();
    }

    final void onBackClick(View view) {
        finish();
    }

    /**
     * Example with orderNum 3: from 2 the count becomes 3, the add button is disabled and the
     * reduce button is enabled; at 3 nothing happens.
     */
    private void onIncreaseClick(View view) {
        //取当前输入框的值，每点击一次+1
        String s = number.getText().toString();
        int i = Integer.parseInt(s);
        //如果+1后小于最大值，那么就让它+1，即，输入框+1
         if(i<orderNum) {
             i= i+1;
             number.setText(""+i);
             requestRefundPrice();

             //如果+1后大于等于最大值，那么+按钮即失效
             if(i>=orderNum) {
                 add.setEnabled(false);
                 add.setImageResource(R.drawable.ic_market_gone_add);
             }

             //如果+1后大于1了，那么-按钮即生效（初始为失效状态）
             if (i>1) {
                 reduce.setEnabled(true);
                 reduce.setImageResource(R.drawable.ic_market_reduce);
             }
         }
    }

    /**
     * Example with orderNum 3: from 3 the count becomes 2, add is enabled again and a new price is
     * requested; from 2 it becomes 1 and reduce is disabled; at 1 nothing happens.
     */
    private void onDecreaseClick(View view) {
        String s = number.getText().toString();
        int i = Integer.parseInt(s);
        if(i>1) {
            i = i-1;
            number.setText(""+i);
            if(i<orderNum) {
                add.setEnabled(true);
                add.setImageResource(R.drawable.ic_market_add);
            }
            requestRefundPrice();
            if (i<=1) {
                reduce.setEnabled(false);
                reduce.setImageResource(R.drawable.ic_market_gone_reduce);
            }
        }

    }

    private int priceRequestSeq;

    /**
     * 请求退款金额
     */
    private void requestRefundPrice() {
        // The quantity sent is whatever the number view currently shows.
        String s = number.getText().toString();
        int i = Integer.parseInt(s);
        // Earlier requests are not cancelled, but only the latest request's response sets the
        // amount. The amount is empty while a request runs and stays empty on failure. The amount
        // shown is the one submitted.
        final int seq = ++priceRequestSeq;
        money.setText("");
        ApiRequests.getRefundPrice(this, id, i, new NotifyListener() {
            @Override
            public void onNotify(Object flag, Object result) {
                if (seq != priceRequestSeq) return;
                if (flag == ErrorCode.NO_ERROR) {
                    RefundBean refundBean = JsonUtils.fromJson(result.toString(), RefundBean.class);
                    String refundPrice = refundBean.getRefundPrice();
                    money.setText(refundPrice);
                }
            }
        });
    }

    /**
     * 用于接口提交退款信息
     */
    private void submitRefund() {
        // An empty reason only shows a toast, and nothing is sent.
        String s = et.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastHelper.showToast("请填写退款理由");
        }else {
            // Images go as one string of uploaded URLs; onRefundSubmitted handles the reply.
            ApiRequests.applyRefund(this, id, number.getText().toString(), money.getText().toString(), s, joinImagePaths(),specifiedCartId, this::onRefundSubmitted);
        }
    }

    private void onRefundSubmitted(Object flag, Object result) {
        // On failure nothing is shown here, and the page stays open.
        if(flag== ErrorCode.NO_ERROR){
            ToastHelper.showToast("提交成功");
            submitted = true;
            finish();
        }
    }

    private void initEmptyView() {
    }

    /**
     * Set to true after a successful submission; this class never resets it.
     */
    public static boolean submitted;
    private SingleChoiceDialog photoDialog;

    /**
     * Probes the camera by opening it and writing back its own parameters. Any exception yields
     * false, including the one thrown when open returns null because no camera is found. An opened
     * camera is released before returning.
     */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        boolean canUse = true;
        try {
            camera = Camera.open();

            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return canUse;
        }
        return canUse;
    }

    public void onPhotoOptionSelected(int position) {

        // Position 0 takes a photo with request code 14 and keeps the returned path for
        // onActivityResult; position 1 opens the picker with request code 13, passing how many
        // images are already present.
        if (position == 0) {
            //启动相机
            if (isCameraAvailable())
                cameraImagePath = CommonUtils.takePhoto(this, 14, null);
            else
                AppUtils.showToast(this, "请检查相机权限");
        } else if (position == 1) {
            //选择照片
            UrlParams urlParams = new UrlParams();
            urlParams.put("size", uriList.size()).put("selector", 3);
            ActivityLauncher.startActivityForResultWithExtras(this, SelectPicActivity.class, urlParams, 13);
        } else if (position == 2) {
            photoDialog.dismiss();
        }
    }

    /**
     * Example: URLs a and b give "a,b", since the trailing comma is cut off; no URLs give the
     * empty string.
     */
    private String joinImagePaths() {
        String s = "";
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < uploadedUrls.size(); i++) {
                String uri = uploadedUrls.get(i);
                sb.append(uri).append(",");
            }
            s = sb.toString();
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    @Override
    public void showPhotoDialog() {
        // Index 0 of the list is the camera and index 1 the picker, matching
        // onPhotoOptionSelected.
        photoDialog = new SingleChoiceDialog(this, null, null, Arrays.asList("拍照", "从照片选取"), new SingleChoiceDialog.ChoiceListener() {
            @Override
            public void onChoice(int index) {
                onPhotoOptionSelected(index);
            }
        });
        photoDialog.show(commit);
    }

    public void setImageList(List<String> imageList) {
        imageWidget.setData(imageList);

    }

    @Override
    public void onDeleteImage(final int index) {
        DialogUtil.showOptionDialog(this, false, "", "是否删除图片?", "删除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same index is removed from both parallel lists so they stay aligned; an
                // index past the end of the uploaded list is ignored.
                if (uploadedUrls != null && uploadedUrls.size() > index) {

                    uploadedUrls.remove(index);
                    uriList.remove(index);
                    setImageList(uriList);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void onImageClick(View v, int position) {
        UrlParams urlParams = new UrlParams();
        Point p = CommonUtils.getLocationOnScreen(v);
        // The preview gets the tapped view's screen position and size, the grid's column count and
        // the uploaded URLs.
        urlParams.put("index", position).put("x", p.x).put("y", p.y).put("width", v.getWidth()).put("height", v.getHeight()).put("numcolums", imageWidget.getNumColums()).put("imagelist", uploadedUrls);
        ActivityLauncher.startActivityWithExtras(this, PopImageActivity.class, urlParams);
    }

    private String cameraImagePath;

    private void handleCameraResult() {
        // Does nothing if no photo path was recorded.
        if (TextUtils.isEmpty(cameraImagePath)) return;
        AppCommand.scanMediaFile(this, cameraImagePath);
        // The compressed copy is named from the current time in seconds.
        String fileName = "adj" + TimeUtils.getCurrentSeconds() + "new.jpg";
        String path = CommonUtils.compressAndSaveImage(cameraImagePath, fileName);
        if (path == null) {
            ToastHelper.showToast(CommonUtils.getResString(this, R.string.compress_failed));
            return;
        }
        // A file over 1 MB (1,048,576 bytes) after compression is rejected with a message and not
        // uploaded.
        if (FileUtils.getSize(path) > (1024 * 1024 * 1)) {
            DialogUtil.showMessage(this, CommonUtils.getResString(this, R.string.pic_size_not_more_than_1M));
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(path);
        uploadImage(paths, 0);
    }

    public void setUploadEnabled(boolean enabled) {
        imageWidget.setEnabled(enabled);
    }

    /**
     * Uploads the paths one after another by recursing from the success callback, so each upload
     * starts only after the previous one finishes. The first call disables the grid and shows the
     * network dialog; the last success, or any failure, re-enables the grid, refreshes it and
     * hides the dialog. Example with two paths: index 0 succeeds and appends one entry to each
     * list, then index 1 runs and ends the batch. A failure stops the batch and keeps the earlier
     * uploads.
     */
    private void uploadImage(final List<String> paths, final int index) {
        // An empty list or an index past the end does nothing.
        if ((paths.size() > 0) && (index <= (paths.size() - 1))) {

            boolean isSingle = false;
            if (index == 0) {
                setUploadEnabled(false);
                DialogUtil.requireNetwork(this, true, null);
            }

            ApiRequests.uploadQiniuFile(this, paths.get(index), isSingle, new NotifyListener() {
                @Override
                public void onNotify(Object flag, Object result) {
                    if (flag == ErrorCode.NO_ERROR) {
                        String url = String.valueOf(result);
                        // Both lists grow together, so index i in one matches index i in the
                        // other.
                        uploadedUrls.add(url);
                        Uri uri = Uri.fromFile(new File(paths.get(index)));
                        uriList.add(uri.toString());

                        int i = index;
                        i++;

                        Log.d(tag, "fromFile：" + url);

                        if (i <= (paths.size() - 1)) {
                            uploadImage(paths, i);
                        } else {
                            setUploadEnabled(true);

                            Log.d(tag, "七牛云存储：" + url);
                            setImageList(uriList);
                            DialogUtil.requireNetwork(MarketRefundActivity.this, false, null);
                        }
                    } else {
                        setUploadEnabled(true);
                        setImageList(uriList);
                        DialogUtil.requireNetwork(MarketRefundActivity.this, false, null);
                    }
                }
            });
        }
    }

    /**
     * Compresses every path before anything is uploaded; a null path, a failed compression or a
     * result over 1 MB aborts the whole batch with a message, so no file from that batch is
     * uploaded.
     */
    private void compressAndUpload(List<String> paths) {
        List<String> newPaths = new ArrayList<>();
        for (String p : paths) {

            if (p == null) {
                ToastHelper.showToast("读取文件失败");
                return;
            }
            String fileName = "adj" + System.currentTimeMillis() + "new.jpg";
            String path = CommonUtils.compressAndSaveImage(p, fileName);
            if (path == null) {
                ToastHelper.showToast(CommonUtils.getResString(this, R.string.compress_failed));
                return;
            } else {

                if (FileUtils.getSize(path) > (1024 * 1024 * 1)) {
                    DialogUtil.showMessage(this, CommonUtils.getResString(this, R.string.pic_size_not_more_than_1M));
                    return;
                }
            }
            newPaths.add(path);
        }
        uploadImage(newPaths, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 13://从文件里选择
                if (resultCode == RESULT_OK) {
                    // The picker returns its chosen paths as a JSON list under "paths".
                    String listJson = data.getStringExtra("paths");
                    List<String> paths = JsonUtils.fromJsonList(listJson, String.class);
                    compressAndUpload(paths);
                }
                break;
            case 14:
                if (resultCode == RESULT_OK) {
                    handleCameraResult();
                }
                break;
        }

    }

}
