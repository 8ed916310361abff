/*
 * One screen handles three after-sale forms for an order, chosen by intent extras: a complaint
 * when "complain" is true, a refund when "refund" is true (the default), and a platform
 * arbitration otherwise. It loads the order by id to show its goods and price. The user picks a
 * reason from a list that depends on the mode and may attach up to three photos from camera or
 * gallery, which are compressed first. Commit shows a confirmation dialog, then
 * uploadImagesAndSubmit uploads each photo and sends the comma-joined results with the reason
 * index and text to the complaint request or to the refund/arbitration request.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.adapter.CartGoodsAdapter;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjEditText;
import ycw.base.ui.MultiImageContainer;
import ycw.base.ui.TopGuideBar;
import ycw.base.ui.config.ConfigCommonItem;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

/**
 * 退换货
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener{

    private View goodLayout, amountLayout, tipLayout;
    private TopGuideBar titleBar;
    private ConfigCommonItem reasonItem;
    private TextView refundMoneyView, reasonStaticView;
    private AdjEditText reasonEdit;
    private ImageView takePhotoView;
    private TextView takePhotoTipView;
    private Button commitButton;

    private ListView goodListView;
    private CartGoodsAdapter goodAdapter;
    private MultiImageContainer imageContainer;
    private String[] reasonOptions;
    /**
     * Set from takePhoto's return value and overwritten by its callback with the first callback
     * argument as a string. Request 14 reads it as the captured file path.
     */
    private String cameraImagePath;
    private String orderId;

    /**
     * When both flags are true, the complaint takes priority, in commit handling as well as in
     * final submission.
     */
    private boolean isRefund, isComplain;

    /**
     * An empty placeholder, replaced once the order detail loads.
     */
    private OrderDetailInfo orderDetail = new OrderDetailInfo();
    /**
     * selectedReasonIndex is -1 until a reason is picked and then holds the 1-based position sent
     * to the server. uploadedCount counts successful uploads in the current submit.
     */
    private int selectedReasonIndex = -1, uploadedCount = 0;

    /**
     * Captured when submit starts, so upload callbacks send the text as it was at that moment.
     */
    private String reasonText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);

        Intent intent = getIntent();
        // An intent without the "refund" extra is treated as a refund.
        isRefund = ActivityLauncher.getBooleanExtra(intent, "refund", true);
        isComplain = ActivityLauncher.getBooleanExtra(intent, "complain", false);
        orderId = ActivityLauncher.getStringExtra(intent, "id");
        // Only chooses between the two complaint reason lists.
        boolean type = ActivityLauncher.getBooleanExtra(intent, "type", false);

        // Without an order id the screen closes before any view is bound.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        goodLayout = findViewById(R.id.ll_good);
        amountLayout = findViewById(R.id.ll_amount);
        tipLayout = findViewById(R.id.ll_tip);
        titleBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        reasonItem = (ConfigCommonItem) findViewById(R.id.cci_select_refund_reason);
        refundMoneyView = (TextView) findViewById(R.id.tv_refund_money);
        reasonEdit = (AdjEditText) findViewById(R.id.edt_reason);
        reasonEdit.setEmojiEnabled(true);
        takePhotoView = (ImageView) findViewById(R.id.iv_take_photo);
        takePhotoTipView = (TextView) findViewById(R.id.tv_take_photo_tip);
        commitButton = (Button) findViewById(R.id.btn_commit);
        goodListView = (ListView) findViewById(R.id.lv_good);
        imageContainer = (MultiImageContainer) findViewById(R.id.image_container);
        reasonStaticView = (TextView) findViewById(R.id.tv_reason_static);

        reasonItem.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        commitButton.requestFocus();
        // The load starts before goodAdapter is created below, which is why refreshOrderView
        // checks the adapter for null.
        loadOrderDetail();


        imageContainer.setOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image view's tag is its Uri. Its path is sent to ImageActivity, which can
                // return the path under request 15 for removal.
                Uri uri = (Uri) v.getTag();
                ActivityLauncher.startActivityForResultWithExtras(RefundActivity.this, ImageActivity.class,
                        new UrlParams().put("path", uri.getPath()), 15);
            }
        });
        imageContainer.setOnImageDeleteListener(new MultiImageContainer.OnImageDeleteListener() {
            @Override
            public void onImageDelete(int index) {
                imageContainer.removeImage(index);
                updateImageVisibility(imageContainer.getImageList());
            }
        });

        goodAdapter = new CartGoodsAdapter(this);
        goodListView.setAdapter(goodAdapter);

        // The tip, amount and goods sections stay visible only for a refund that is not a
        // complaint.
        if (!isRefund || isComplain) {
            tipLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            goodLayout.setVisibility(View.GONE);
        }

        // A complaint retitles the screen and picks the to-home or to-shop list by "type". A
        // refund keeps the layout's titles and uses the refund list. Any other case becomes
        // arbitration with its own titles and the after-sale list.
        if (isComplain || isRefund) {

            if (isComplain) {
                titleBar.setTitle(getString(R.string.complain_shop));
                reasonStaticView.setText(R.string.complain_options);
                reasonItem.setTitle(getString(R.string.reason_for_complain));
                if (type) {
                    reasonOptions = getResources().getStringArray(R.array.reason_for_complain_about_tohome);
                } else {
                    reasonOptions = getResources().getStringArray(R.array.reason_for_complain_about_toshop);
                }
            } else {
                reasonOptions = getResources().getStringArray(R.array.reason_for_refund);
            }
        } else {
            titleBar.setTitle(CommonUtils.getResString(RefundActivity.this, R.string.platform_arbitrating));
            reasonStaticView.setText(R.string.application_reason);
            reasonItem.setTitle(CommonUtils.getResString(RefundActivity.this, R.string.select_application_reason));
            reasonOptions = getResources().getStringArray(R.array.reason_for_after_sale);
        }

        goodAdapter.setGoodClickListener(new CartGoodsAdapter.OnGoodClickListener() {
            @Override
            public void onGoodClick(GoodInfo goodInfo) {
                // An analytics event is reported before opening the goods detail.
                AnalyticsHelper.reportEventWithKeyValue(RefundActivity.this, "KUMDetailTeam", "from", "订单详情");
                ActivityLauncher.startActivityWithExtras(RefundActivity.this, GoodDetailActivity.class, new UrlParams()
                        .put("id", goodInfo.getId()).put("from", "refund"));
            }
        });
    }

    /**
     * Guards against a null detail, which a failed JSON parse could leave behind.
     */
    private void refreshOrderView() {
        if (orderDetail == null)
            return;
        if (null != goodAdapter) {
            goodAdapter.setOrderGoods(orderDetail.getBriefInfos());
        }
        // The order price is shown as the refund amount.
        refundMoneyView.setText(PriceFormatter.formatPriceFixed(orderDetail.getPrice()));
    }

    private void loadOrderDetail() {
        // Only NO_ERROR replies are parsed. On failure the placeholder stays and the goods and
        // price views keep their layout defaults.
        ApiRequests.payOrder(this, orderId, false, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    orderDetail = JsonUtils.fromJson(data.toString(), OrderDetailInfo.class);
                    refreshOrderView();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Dispatch order is complaint, then refund, then arbitration.
                if (isComplain)
                    submitComplain();
                else if (isRefund)
                    submitRefund();
                else
                    submitArbitration();
                break;
            case R.id.cci_select_refund_reason:
                if (reasonOptions != null && reasonOptions.length > 0) {
                    DialogUtil.showItemsDialog(this, reasonOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored 1-based, so the first option is sent as 1. The reason row's
                            // title is replaced with the chosen text.
                            selectedReasonIndex = which + 1;
                            reasonItem.setTitle(reasonOptions[which]);
                        }
                    });
                }
                break;
            case R.id.iv_take_photo:
                List<String> paths = imageContainer.getImageList();
                // At most three photos. With three already attached, a toast is shown instead of
                // the picker.
                if (null == paths || paths.size() < 3) {
                    DialogUtil.showListDialog(this, R.array.photo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Option 0 takes a camera photo under request 14; any other option
                            // picks from the gallery under request 13.
                            if (which == 0) {
                                cameraImagePath = CommonUtils.takePhoto(RefundActivity.this, 14, new NotifyListener() {

                                    @Override
                                    public void onNotify(Object errorCode, Object data) {
                                        cameraImagePath = errorCode + "";
                                    }
                                });
                            } else {
                                CommonUtils.pickImageFromGallery(RefundActivity.this, 13);
                            }
                        }
                    });
                } else {
                    CommonUtils.showToastRes(RefundActivity.this, R.string.not_more_than_3_photo);
                }
                break;
        }
    }

    /**
     * Joins the paths with commas and no trailing comma. For example, ["a","b","c"] gives "a,b,c"
     * and an empty list gives "".
     */
    private String joinImages(List<String> imagePaths) {
        String result = "";
        for (int i = 0; i < imagePaths.size(); i++) {
            result += imagePaths.get(i);
            if (i != imagePaths.size() - 1) {
                result += ",";
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        Uri photoUri;
        switch (requestCode) {
            case 13:
                if (resultCode == RESULT_OK) {
                    // A gallery photo is resolved to a file path, then compressed to
                    // "adj<seconds>new.jpg". A missing path, a failed compression or a result over
                    // 1048576 bytes (1 MB) stops it before it is added.
                    photoUri = data.getData();
                    String path = FileUtils.getPathFromUri(this, photoUri);

                    if (path == null) {
                        CommonUtils.showToastRes(RefundActivity.this,
                                R.string.read_file_failed);
                        return;
                    }

                    String filePath = CommonUtils.compressAndSaveImage(path, "adj" + TimeUtils.getCurrentSeconds() + "new.jpg");
                    if (filePath == null) {
                        CommonUtils.openUrl(this, CommonUtils.getResString(this, R.string.compress_failed));
                        return;
                    } else if (FileUtils.getSize(filePath) > 1048576L) {// 1 MB
                        DialogUtil.showMessage(RefundActivity.this,
                                CommonUtils.getResString(RefundActivity.this, R.string.pic_size_not_more_than_1M));
                        return;
                    }

                    photoUri = Uri.fromFile(new File(filePath));
                    imageContainer.addImage(photoUri);
                    updateImageVisibility(imageContainer.getImageList());
                }
                break;
            case 15:
                if (resultCode == RESULT_OK) {
                    // Removes the first list entry equal to the returned path, then updates the
                    // visibility of the tip and the container.
                    String uriPath = data.getStringExtra("common_intent_string_extra");
                    List<String> paths = imageContainer.getImageList();
                    for (int i = 0; i < paths.size(); i++){
                        if (paths.get(i) != null && paths.get(i).equals(uriPath)){
                            imageContainer.removeImage(i);
                            updateImageVisibility(imageContainer.getImageList());
                            break;
                        }
                    }
                }
                break;
            case 14:
                try {
                    // The captured file is inserted into MediaStore, and the returned content Uri
                    // is resolved back to a file path and compressed. Unlike the gallery branch,
                    // no size check is made here.
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(cameraImagePath)) {
                        String uriStr = MediaStore.Images.Media.insertImage(getContentResolver(), cameraImagePath, null,
                                null);
                        String path = uriStr == null ? null : CommonUtils.getPathFromUri(this, Uri.parse(uriStr));
                        if (path == null) {
                            CommonUtils.showToastRes(RefundActivity.this, R.string.read_file_failed);
                            break;
                        }
                        String fileName = "adj" + TimeUtils.getCurrentSeconds() + "new.jpg";
                        String filePath = CommonUtils.compressAndSaveImage(path, fileName);
                        if (filePath == null) {
                            CommonUtils.showToastRes(RefundActivity.this, R.string.compress_failed);
                            break;
                        }
                        photoUri = Uri.fromFile(new File(filePath));
                        imageContainer.addImage(photoUri);
                        updateImageVisibility(imageContainer.getImageList());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    CommonUtils.showToastRes(RefundActivity.this, R.string.read_file_failed);
                }
                break;
        }
    }

    /**
     * The tip shows only when no image is attached; otherwise the image container is shown.
     */
    private void updateImageVisibility(List<String> images) {
        if (images != null && images.size() > 0) {
            takePhotoTipView.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            takePhotoTipView.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        }
    }

    private void submitComplain(){
        // Each of the three submit paths requires a picked reason and a confirmation before
        // uploading. They differ only in the messages they show.
        if (selectedReasonIndex < 0) {
            CommonUtils.showToastRes(RefundActivity.this, R.string.pleas_select_complain_reason_first);
            return;
        }

        DialogUtil.showAlertDialog(this, R.string.are_you_sure_complain_arbitrating_application, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImagesAndSubmit();
            }
        });
    }

    private void submitArbitration() {
        if (selectedReasonIndex < 0) {
            CommonUtils.showToastRes(RefundActivity.this, R.string.pleas_select_arbitrate_reason_first);
            return;
        }

        DialogUtil.showAlertDialog(this, R.string.are_you_sure_to_commit_arbitrating_application, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImagesAndSubmit();
            }
        });
    }

    private void submitRefund() {
        if (selectedReasonIndex < 0) {
            CommonUtils.showToastRes(RefundActivity.this, R.string.pleas_select_refund_reason_first);
            return;
        }

        DialogUtil.showAlertDialog(this, R.string.your_refund_will_be_process_7days_later, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImagesAndSubmit();
            }
        });
    }

    private void submitComplainRequest(String reason, String images){
        // A successful complaint returns RESULT_OK to the caller and closes. On an error the
        // screen stays open.
        ApiRequests.orderComplain(this, orderId, selectedReasonIndex, reason, images, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    CommonUtils.showToastRes(RefundActivity.this, R.string.complain_application_succeed);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void submitRefundRequest(String reason, String images) {
        // isRefund tells the request whether this is a refund or an arbitration. A successful
        // request refreshes user info and closes without setting a result.
        ApiRequests.refundOrArbitrate(this, isRefund, orderId, selectedReasonIndex, reason, images, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    CommonUtils.showToastRes(RefundActivity.this, R.string.refund_application_succeed);
                    AppCommand.refreshUserInfo(RefundActivity.this);
                    finish();
                }
            }
        });
    }

    /**
     * Uploads run in parallel, and values are added to uploaded in the order their callbacks
     * arrive, not the order the photos were attached. Submission happens only when every upload
     * succeeds; a single failure keeps the count below the list size, so nothing is sent.
     */
    private void uploadImagesAndSubmit() {
        final List<String> images = imageContainer.getImageList();
        reasonText = reasonEdit.getText().toString();
        if (images != null && images.size() > 0) {
            uploadedCount = 0;
            final List<String> uploaded = new ArrayList<>();
            for (String image : images) {
                ApiRequests.uploadQiniuFile(this, image, true, new NotifyListener() {
                    @Override
                    public void onNotify(Object errorCode, Object data) {
                        if (errorCode == ErrorCode.NO_ERROR) {
                            uploadedCount++;
                            uploaded.add(String.valueOf(data));
                            // For example, with three photos, the third successful callback joins
                            // all three values and submits.
                            if (uploadedCount == images.size()) {
                                String uploadedPaths = joinImages(uploaded);
                                if (isComplain){
                                    submitComplainRequest(reasonText, uploadedPaths);
                                }else {
                                    submitRefundRequest(reasonText, uploadedPaths);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // With no photos, an empty image string is sent.
            if (isComplain) {

                submitComplainRequest(reasonText, "");
            }else {
                submitRefundRequest(reasonText, "");
            }
        }
    }
}
