/*
 * Screen where the user rates an order and writes a review with up to nine photos. The photos come
 * from the camera (request 14) or a gallery picker (request 13); each is compressed, then uploaded
 * one at a time by uploadImage, which chains itself from each upload's callback. Two parallel
 * lists, with one entry per uploaded photo at the same index, are kept in step: images holds local
 * file URIs for display and submitImages holds the names returned by the upload. submitEvaluate
 * needs both ratings to be non-zero, joins submitImages with commas and sends the comment with the
 * order id from the "order_id" extra. Leaving with any entered data asks for confirmation first.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ToastHelper;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.TimeUtils;
import com.selnora.tuchao.view.RatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.AppUtils;
import ycw.base.activity.SelectPicActivity;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.UploadImageWidget;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

/**
 * 我的评价
 */
@SuppressWarnings("unchecked")
public class MyEvaluateActivity extends BaseActivity implements UploadImageWidget.OnImageListener {
    private RatingBar ratingbar_quality, ratingbar_service;

    private RelativeLayout title;
    private UploadImageWidget imageWidget;
    private TextView number;
    private EditText et;

    private String orderId;
    private ArrayList<String> images;
    /**
     * Names returned by the upload for each photo. These are what get submitted with the comment
     * and what the full-screen viewer receives.
     */
    private ArrayList<String> submitImages;

    /**
     * Path of the photo being taken by the camera; it is set before the camera starts and read
     * back in handleCapturedPhoto.
     */
    private String pictruePath;

    /**
     * Photo-source sheet that showPhotoDialog rebuilds on each call.
     */
    private com.selnora.tuchao.view.SingleChoiceDialog actionSheet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_evaluate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The ratings are cast to int, so a rating of 0.5 counts as empty. The screen closes
        // directly only when the text is empty, both ratings are 0 and no photo is uploaded;
        // otherwise confirmExit asks first.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 如果没填写任何信息直接退出
                int size = et.getText().toString().length();
                int score1 = (int) ratingbar_quality.getRating();
                int score2 = (int) ratingbar_service.getRating();
                int length = images.size();
                if(size<=0&&score1<=0&&score2<=0&&length<=0){
                    finish();
                }else{
                    confirmExit();
                }
            }
        });
        ratingbar_quality = (RatingBar) findViewById(R.id.ratingbar_quality);
        ratingbar_service = (RatingBar) findViewById(R.id.ratingbar_service);
        title = (RelativeLayout) findViewById(R.id.title);
        imageWidget = (UploadImageWidget) findViewById(R.id.widget_upload_image);
        // Nine matches the "selector" limit passed to the gallery picker in onPhotoSourceChosen.
        imageWidget.setMaxSize(9);
        imageWidget.setOnImageListener(this);

        images = new ArrayList<>();
        submitImages = new ArrayList<>();

        number = (TextView) findViewById(R.id.number);
        et = (EditText) findViewById(R.id.et);
        // 监听文字 显示已输入字数 / 100
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter always shows the current length over 100.
                number.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEvaluate();
            }
        });
        // 传进来的订单id
        orderId = getIntent().getStringExtra("order_id");
    }

    // 弹出确认退出的提示框
    private void confirmExit() {
        // finish only runs from the dialog's confirm button; otherwise the user stays on the
        // screen.
        DialogUtil.showAlertDialog(this, R.string.sure_exit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 提交评论
    private void submitEvaluate() {
        hideKeyboard();
        // 提示小星星
        int score1 = (int) ratingbar_quality.getRating();
        int score2 = (int) ratingbar_service.getRating();

        // Both stars must be at least 1 after truncation; otherwise a toast is shown and nothing
        // is sent.
        if (score1 == 0 || score2 == 0) {
            ToastHelper.showToast("请对商品进行评价");
            return;
        }
        String image = joinImagePaths();
        String content = et.getText().toString();
        // Scores are passed service first (score2), then quality (score1). When the request fails,
        // nothing happens and the screen stays open.
        ApiRequests.addComment(this, orderId, content, image, score2, score1, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object result) {
                if (error == ErrorCode.NO_ERROR) {
                    ToastHelper.showToast("评价成功!");
                    setResult(error == ErrorCode.NO_ERROR ? RESULT_OK : RESULT_CANCELED);
                    // After a successful review the user info is refreshed before the screen
                    // closes.
                    AppCommand.refreshUserInfo(MyEvaluateActivity.this);
                    finish();
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        //隐藏键盘
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 合并好评  的 图片资源
     * @return 合并的路径
     */
    private String joinImagePaths() {
        String image = "";
        // Example: ["a","b"] becomes "a,b,", and the final comma is then cut off, giving "a,b"; an
        // empty or null list gives "".
        if (submitImages != null && submitImages.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < submitImages.size(); i++) {
                builder.append(submitImages.get(i)).append(",");
            }
            image = builder.toString();
            image = image.substring(0, builder.toString().length() - 1);
        }
        return image;
    }

    public void setImageWidgetEnabled(boolean enable) {
        imageWidget.setEnabled(enable);
    }

    /**
     * 上传图片
     *
     * @param paths 图片路径
     * @param index 图片索引
     */
    private void uploadImage(final List<String> paths, final int index) {
        // Indexes past the end, or an empty list, do nothing, so no progress state is entered.
        // Index 0 marks the start of a batch: the widget is disabled and requireNetwork is called
        // with true.
        if (paths.size() > 0 && index <= paths.size() - 1) {
            if (index == 0) {
                setImageWidgetEnabled(false);
                DialogUtil.requireNetwork(this, true, null);
            }
            ApiRequests.uploadQiniuFile(this, paths.get(index), false, new NotifyListener() {
                @Override
                public void onNotify(Object error, Object result) {
                    //上传失败
                    if(error != ErrorCode.NO_ERROR){
                        // On a failure the chain stops: photos already uploaded in this batch stay
                        // in both lists, and the rest are dropped. For example, if the second of
                        // three fails, only the first is kept.
                        setImageWidgetEnabled(true);
                        setImages(images);
                        DialogUtil.requireNetwork(MyEvaluateActivity.this, false, null);
                        return;
                    }else{
                        String name = String.valueOf(result);
                        int i = index;

                        // Both lists are appended together, which keeps their indexes matched for
                        // onDeleteImage.
                        submitImages.add(name);
                        Uri fromFile = Uri.fromFile(new File(paths.get(index)));

                        images.add(fromFile.toString());


                        i++;
                        Log.d(tag, "fromFile：" + name);
                        // Either uploads the next path from this callback, so the uploads run one
                        // at a time, or, after the last one, re-enables the widget, shows the
                        // images and calls requireNetwork with false.
                        if (i <= paths.size() - 1) {
                            uploadImage(paths, i);
                        } else {
                            setImageWidgetEnabled(true);
                            Log.d(tag, "七牛云存储：" + name);
                            //显示图片
                            setImages(images);
                            DialogUtil.requireNetwork(MyEvaluateActivity.this, false, null);
                        }
                    }
                }
            });
        }
    }

    private void handleCapturedPhoto() {
        // Does nothing if no camera path was recorded. The photo is added to the media scan, then
        // compressed and sent as a one-item batch.
        if (!TextUtils.isEmpty(pictruePath)) {
            AppCommand.scanMediaFile(this, pictruePath);
            // The file name uses the current time in seconds.
            String originalFileName = "adj" + TimeUtils.getCurrentSeconds() + "new.jpg";
            String compressedFileName = CommonUtils.compressAndSaveImage(pictruePath, originalFileName);
            if (compressedFileName == null) {
                showMessageRes(R.string.compress_failed);
                return;
            }
            List<String> path = new ArrayList<String>();
            path.add(compressedFileName);
            uploadImage(path, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The request codes match those passed to takePhoto (14)
        // and to the gallery launch (13).
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13: // 从相册选取的图片
                    if (resultCode == RESULT_OK) {
                        // The picker returns its selection as a JSON list of path strings in the
                        // "paths" extra.
                        String images = data.getStringExtra("paths");
                        List<String> paths = JsonUtils.fromJsonList(images, String.class);
                        compressImages(paths);
                    }
                    break;
                case 14: // 相机拍摄的照片
                    if(resultCode == RESULT_OK) {
                        handleCapturedPhoto();
                    }
                    break;
                default:
                    break;
            }

        }
    }


    public void showMessageRes(int msgId) {
        CommonUtils.showToastRes(this, msgId);
    }

    public void showMessage(String msg) {
        CommonUtils.openUrl(this, msg);
    }

    /**
     * 图片 压缩
     *
     * @param paths 原地址
     */
    private void compressImages(List<String> paths) {
        // All paths are compressed before any upload starts. Any null path, failed compression or
        // file over 1 MiB (1048576 bytes) stops the whole batch, so none of the picked photos are
        // uploaded.
        List<String> results = new ArrayList<String>();
        for (String path : paths) {
            if (path == null) {
                showMessageRes(R.string.read_file_failed);
                return;
            }

            // 1. 获取压缩后的图片路径
            String tempFile = "adj" + System.currentTimeMillis() + "new.jpg";
            String url = CommonUtils.compressAndSaveImage(path, tempFile);
            if (url == null) {
                showMessage(CommonUtils.getResString(MyEvaluateActivity.this, R.string.compress_failed));
                return;
            } else {
                // 2. 检查文件大小
                long size = FileUtils.getSize(url);
                if (size > 1048576L) {
                    //超过一兆的不再上传
                    DialogUtil.showMessage(MyEvaluateActivity.this, CommonUtils.getResString(MyEvaluateActivity.this, R.string.pic_size_not_more_than_1M));
                    return;
                }
            }
            results.add(url);
        }
        // 3. 开始上传图片
        uploadImage(results, 0);
    }


    /**
     * 检查拍照权限
     * @return 相机是否可用
     */
    public static boolean isCameraAvailable() {
        // Tries to open the camera and round-trip its parameters; any exception means it is
        // unavailable. The camera is released afterwards whenever it was opened, even if the
        // parameter step failed.
        Camera camera = null;
        boolean canTakePhoto = true;
        try {
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            camera.setParameters(params);
        } catch (Exception e) {
            canTakePhoto = false;
        }
        if (camera != null)
            try {
                camera.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        return canTakePhoto;
    }

    /**
     * 0 starts the camera, storing the output path in pictruePath; 1 opens the gallery picker with
     * the number of photos already added and a limit of 9.
     */
    public void onPhotoSourceChosen(int which) {
        // Indexes follow the item order in showPhotoDialog: 0 is the camera, 1 is the gallery.
        if (which == 0) {
            //拍照
            if (isCameraAvailable()) {
                // 调用系统相机拍照
                pictruePath = CommonUtils.takePhoto(this, 14, null);
            } else {
                AppUtils.showToast(this, "请检查相机权限");
            }
        } else if (which == 1) {
            //从相册中选取图片
            UrlParams params = new UrlParams();
            params.put("size", images.size());
            params.put("selector", 9);
            ActivityLauncher.startActivityForResultWithExtras(this, SelectPicActivity.class, params, 13);
        } else if (which == 2) {
            actionSheet.show();
        }
    }

    @Override
    public void showPhotoDialog() {

        List<String> lists;
        String[] items = new String[]{"拍照", "从照片选取"};
        lists = Arrays.asList(items);

        // Each choice is routed to onPhotoSourceChosen using the index of the item tapped.
        actionSheet = new com.selnora.tuchao.view.SingleChoiceDialog(this, null, null, lists, new com.selnora.tuchao.view.SingleChoiceDialog.ChoiceListener() {
            @Override
            public void onChoice(int whichButton) {
                onPhotoSourceChosen(whichButton);
            }
        });
        // The sheet is shown anchored to the title bar.
        actionSheet.show(title);
    }

    public void setImages(List<String> images) {
        imageWidget.setData(images);
    }

    @Override
    public void onDeleteImage(final int index) {
        DialogUtil.showOptionDialog(this, false, "", "是否删除图片?", "删除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index check keeps a stale tap from removing past the end. Removing from both
                // lists at once keeps them aligned.
                if (submitImages != null && submitImages.size() > index) {
                    submitImages.remove(index);
                    images.remove(index);
                    setImages(images);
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
        UrlParams params = new UrlParams();
        Point screenLocation = CommonUtils.getLocationOnScreen(v);
        // The viewer gets the tapped view's screen position and size, the widget's column count
        // and the uploaded names rather than the local URIs.
        params.put("index", position)
                .put("x", screenLocation.x)
                .put("y", screenLocation.y)
                .put("width", v.getWidth())
                .put("height", v.getHeight())
                .put("numcolums", imageWidget.getNumColums())
                .put("imagelist", submitImages);
        ActivityLauncher.startActivityWithExtras(MyEvaluateActivity.this, PopImageActivity.class, params);
    }
}
