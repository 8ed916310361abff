/*
 * Collects a repair request, either for a public area or inside a home, and submits it. The intent
 * extra isPublic picks the mode and defaults to 1, which means public area. The user types a
 * description, may pick a time from a popup, and adds photos from the camera or the picker. Each
 * photo is compressed and uploaded one at a time; a successful upload appends the returned key to
 * imageUrls and the local file URI to localImagePaths, so the two lists stay index-aligned. On
 * submit, the time becomes epoch seconds, at most nine keys are joined with commas, and a
 * successful addTask finishes the activity with result code 50.
 */
package com.selnora.tuchao.modules.main.life.activity;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.widget.TimePickerPopup;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.TimeUtils;
import com.selnora.tuchao.view.SingleChoiceDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.AppUtils;
import ycw.base.activity.SelectPicActivity;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.ui.UploadImageWidget;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

/**
 * 描述: 公共区域报修，户内报修.
 */
public class RepairAreaActivity extends BaseActivity implements TextWatcher, View.OnClickListener, UploadImageWidget.OnImageListener {
    /** 拍照返回码 */
    private static final int REQUEST_CODE_CAMERA = 14;
    /** 从相册中选图返回码 */
    private static final int REQUEST_CODE_PICK_MULTI_IMAGE = 13;

    // 报修对象
    public int publicFlag;

    private UploadImageWidget uploadImageWidget;
    /**
     * Path that CommonUtils.takePhoto returns. It is saved and restored with instance state, so it
     * is still set when onActivityResult runs after the activity is recreated.
     */
    private String cameraPicPath;
    /**
     * Keys returned by the upload, in upload order; submit, deletion and the full-size viewer all
     * read this list.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<String> localImagePaths;
    private TopGuideBar topGuideBar;
    private EditText contentEdit;
    private TextView describeCount;
    private PopupWindow timePopup;
    private TextView timeText;
    private SingleChoiceDialog actionSheet;

    /**
     * An empty string means no time was chosen; submitRepair then sends 0 as the time.
     */
    private String selectedTime = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_area;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        uploadImageWidget = (UploadImageWidget) findViewById(R.id.widget_upload_image);
        contentEdit = (EditText) findViewById(R.id.edt_repair_content);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        timeText = (TextView) findViewById(R.id.tv_time);
        describeCount = (TextView) findViewById(R.id.describe_count);

        contentEdit.addTextChangedListener(this);
        // 调用ImageListWidget中设置监听器事件
        uploadImageWidget.setOnImageListener(this);
        // 图片地址集合数据的put 
        imageUrls = new ArrayList<>();
        localImagePaths = new ArrayList<>();
        // 值为1时为公共区域，否则为户内
        publicFlag = getIntent().getIntExtra("isPublic", 1);

        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.ll_quotation).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        // Runs after both lists are created so that restored state can replace them.
        initContent(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", contentEdit.getText().toString());
        outState.putString("time", timeText.getText().toString());
        // Both image lists are saved together so their alignment survives recreation.
        outState.putStringArrayList("local_imgs", localImagePaths);
        outState.putStringArrayList("imgs", imageUrls);
        outState.putString("camera_path", cameraPicPath);
    }

    private void initContent(Bundle savedInstanceState) {
        // A publicFlag of 1 hides the quotation row; any other value shows it and makes the price
        // link clickable.
        if (publicFlag == 1) {
            topGuideBar.setTitle("公共区域报修");
            findViewById(R.id.ll_quotation).setVisibility(View.GONE);
        } else {
            topGuideBar.setTitle("户内区域报修");
            findViewById(R.id.ll_quotation).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_pricest).setOnClickListener(this);
        }

        // A restored time is copied into selectedTime as well as the label, so submitRepair still
        // sends it.
        if (savedInstanceState != null) {
            String content = savedInstanceState.getString("content");
            if (!TextUtils.isEmpty(content)) {
                contentEdit.setText(content);
            }
            String time = savedInstanceState.getString("time");
            if (!TextUtils.isEmpty(time)) {
                timeText.setText(time);
                timeText.setTextColor(getResources().getColor(R.color.c333));
                selectedTime = time;
            }
            cameraPicPath = savedInstanceState.getString("camera_path");
            ArrayList<String> large = savedInstanceState.getStringArrayList("local_imgs");
            if (large != null) {
                // A restored list replaces the empty one instead of being merged into it, which
                // keeps the pair of lists aligned.
                localImagePaths = large;
            }

            ArrayList<String> middle = savedInstanceState.getStringArrayList("imgs");
            if (middle != null) {
                imageUrls = middle;
            }
        }

        // Shows the restored images, or an empty widget on a fresh start.
        setImageList(localImagePaths);
    }

    @Override
    public void showPhotoDialog() {
        // Builds a new choice sheet on every call, anchored to the top bar. Choice 0 is camera and
        // choice 1 is gallery.
        actionSheet = new SingleChoiceDialog( this,null, null, Arrays.asList("拍照", "从照片选取"), new SingleChoiceDialog.ChoiceListener() {

            @Override
            public void onChoice(int which) {
                onImageSourceChosen(which);
            }
        });

        actionSheet.show(topGuideBar);
    }

    public void onImageSourceChosen(int which) {
        // Index 2 dismisses the sheet; the first two indexes open the camera or the picker.
        if (which == 0) {
            //            检查相机权限
            if (hasCameraPermission()) {
                cameraPicPath = CommonUtils.takePhoto(this, REQUEST_CODE_CAMERA, null);
            } else {
                AppUtils.showToast(this, "请检查相机权限");
            }

        } else if (which == 1) {
            UrlParams params = new UrlParams();
            // Passes the number of images already attached, so the picker knows how many are
            // taken.
            params.put("size", localImagePaths.size());
            ActivityLauncher.startActivityForResultWithExtras(this, SelectPicActivity.class, params, REQUEST_CODE_PICK_MULTI_IMAGE);
        } else if (which == 2) {
            actionSheet.dismiss();
        }
    }

    /**
     * Probes access by opening the camera and writing its own parameters back. Any exception gives
     * false.
     */
    public static boolean hasCameraPermission() {
        Camera c = null;
        boolean is_permission = false;
        try {
            c = Camera.open();
            c.setParameters(c.getParameters());
            is_permission = true;
        } catch (Exception e) {
        }
        // Releases the camera whenever it was opened, even if setParameters threw, so the camera
        // app can use the device afterwards.
        if (c != null) {
            try {
                c.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return is_permission;
    }

    @Override
    public void onDeleteImage(final int position) {
        // Asks for confirmation before deleting. The confirm handler removes index position from
        // both lists, keeping them aligned, and the cancel handler does nothing.
        DialogUtil.showOptionDialog(this, false, "", "是否删除图片?", "删除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUrls != null && imageUrls.size() > position) {
                    imageUrls.remove(position);
                    localImagePaths.remove(position);
                    // 重新设置ImageListWidget的值
                    setImageList(localImagePaths);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // 时间选择框
    private void showTimePicker() {
        // The popup is created once and reused. Its callbacks write to the label and to
        // selectedTime and then dismiss it.
        if (null == timePopup) {
            timePopup = new TimePickerPopup(this).create(this, new TimePickerPopup.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    timeText.setText(time);
                    timeText.setTextColor(getResources().getColor(R.color.c333));
                    selectedTime = time;
                    timePopup.dismiss();
                }

                @Override
                public void onCancel() {
                    timePopup.dismiss();
                }
            });
        }
        if (!timePopup.isShowing()) {
            // Skipping show when the popup is already visible avoids showing it twice.
            timePopup.showAtLocation(new View(this), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onImageClick(View v, int position) {
        // Sends the tapped cell's screen position and size, the grid's column count and the remote
        // keys, so PopImageActivity can open at index position.
        UrlParams urlParams = new UrlParams();
        Point seat = CommonUtils.getLocationOnScreen(v);
        urlParams.put("index", position).put("x", seat.x).put("y", seat.y).put("width", v.getWidth()).put("height", v.getHeight()).put("numcolums", uploadImageWidget.getNumColums()).put("imagelist", imageUrls);
        ActivityLauncher.startActivityWithExtras(this, PopImageActivity.class, urlParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for both requests, so a cancelled picker or
        // camera leaves the lists unchanged.
        switch (requestCode) {
            case REQUEST_CODE_PICK_MULTI_IMAGE:
                if (resultCode == RESULT_OK) {
                    List<String> response = JsonUtils.fromJsonList(data.getStringExtra("paths"), String.class);
                    processPickedImages(response);
                }
                break;
            case REQUEST_CODE_CAMERA: // 拍照
                if (resultCode == RESULT_OK) {
                    uploadCapturedPhoto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates and compresses every picked path before any upload starts.
     */
    private void processPickedImages(List<String> paths) {
        List<String> uploadTargets = new ArrayList<>();
        for (String imageP : paths) {
            // One unreadable path abandons the whole batch, so nothing from this pick is uploaded.
            if (null == imageP) {
                showToast(R.string.read_file_failed);
                return;
            }
            String fileName = "adj" + System.currentTimeMillis() + "new.jpg";
            String newPath = CommonUtils.compressAndSaveImage(imageP, fileName);
            // A file that fails to compress is skipped with a toast, and the rest of the batch
            // goes on.
            if (null == newPath) {
                showMessage(CommonUtils.getResString(this, R.string.compress_failed));
                continue;
            } else {
                // The limit is 1 × 1024 × 1024 = 1,048,576 bytes. One compressed file over it
                // cancels the whole batch, including files already compressed.
                if (FileUtils.getSize(newPath) > 1 * 1024l * 1024) {
                    DialogUtil.showMessage(this, CommonUtils.getResString(this, R.string.pic_size_not_more_than_1M));
                    return;
                }
            }
            uploadTargets.add(newPath);
        }
        // Index 0 starts the chained upload; an empty list uploads nothing.
        uploadImageAt(uploadTargets, 0);
    }

    /**
     * 描述: 获取拍照图片,显示并上传.
     */
    private void uploadCapturedPhoto() {
        // Does nothing if no photo path was recorded.
        if (!TextUtils.isEmpty(cameraPicPath)) {
            // 扫描外部存储中移动、拷贝、垂护删除的媒介文件，
            // 拍照返回后，将图片插入到系统图库
            AppCommand.scanMediaFile(this, cameraPicPath);
            // 调用压缩图片功能
            String fileName = "adj" + TimeUtils.getCurrentSeconds() + "new.jpg";
            String newPath = CommonUtils.compressAndSaveImage(cameraPicPath, fileName);
            if (null == newPath) {
                showMessage(CommonUtils.getResString(this, R.string.compress_failed));
                return;
            }
            List<String> uploadTargets = new ArrayList<>();
            uploadTargets.add(newPath);
            uploadImageAt(uploadTargets, 0);
        }
    }

    /**
     * 描述: 根据指定的索引上传图片文件,并显示在 ImageListWidget 中.
     */
    private void uploadImageAt(final List<String> paths, final int index) {
        // Uploads paths[index] and calls itself again from the callback for index + 1, so uploads
        // run strictly one after another. An index past the end, or an empty list, does nothing.
        if (paths.size() > 0 && index <= paths.size() - 1) {
            // The widget is disabled and requireNetwork(true) is called only at the start of a
            // chain. Both are undone only on failure or after the last file.
            if (index == 0) {
                setUploadEnabled(false);
                DialogUtil.requireNetwork(this, true, null);
            }
            ApiRequests.uploadQiniuFile(this, paths.get(index), false, new NotifyListener() {
                @Override
                public void onNotify(Object taskId, Object result) {
                    // 上传失败
                    if (taskId != ErrorCode.NO_ERROR) {
                        // A failure stops the chain. Images already uploaded in this batch stay in
                        // both lists and are shown, and the remaining files are dropped.
                        setUploadEnabled(true);
                        setImageList(localImagePaths);
                        DialogUtil.requireNetwork(RepairAreaActivity.this, false, null);
                    } else {
                        // 图片记集加入的是七牛返回的图片地址(注意:这只是图片的key,它需要和动态域名组合才是一个有效的可访问的地址)
                        String imageUrl = String.valueOf(result);
                        // Example with three paths: indexes 0 and 1 recurse; at index 2, nextIndex
                        // is 3, which is greater than 2, so the chain ends.
                        int nextIndex = index + 1;
                        imageUrls.add(imageUrl);
                        //为上传的图片地址赋值
                        final Uri localAbsoluteUri = Uri.fromFile(new File(paths.get(index)));
                        // Appended right after the key so that position i in both lists refers to
                        // the same image.
                        localImagePaths.add(localAbsoluteUri.toString());
                        // 还有多张图片文件未上传
                        if (nextIndex <= paths.size() - 1) {
                            uploadImageAt(paths, nextIndex);
                        } else {
                            // 所有图片都己上传,设置最后一个存储的图片本地地址  集合的引用

                            setUploadEnabled(true);
                            Log.d(tag, "七牛云存储：" + imageUrl);

                            //重新设置ImageListWidget的值
                            setImageList(localImagePaths);

                            DialogUtil.requireNetwork(RepairAreaActivity.this, false, null);
                        }
                    }
                }

            });
        }
    }

    public void setUploadEnabled(boolean enable) {
        uploadImageWidget.setEnabled(enable);
    }

    public void setImageList(List<String> imagelist) {
        uploadImageWidget.setData(imagelist);
    }

    public void showToast(int resid) {
        CommonUtils.showToastRes(this, resid);
    }

    public void showMessage(String mes) {
        CommonUtils.showToastMessage(this, mes);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows the current length against 100; this listener only counts and does not cut the text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //计算字数
        describeCount.setText(contentEdit.getText().length() + "/100");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_time:
                showTimePicker();
                break;
            case R.id.tv_pricest:
                UrlRouter.getInstance().openUrl(this, AppConfig.priceSetUrl, "");
                break;
            case R.id.btn_save:
                submitRepair();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the chosen time as local "yyyy-MM-dd HH:mm". If no time was chosen or parsing fails,
     * date stays null.
     */
    public void submitRepair() {
        // 报修时间
        Long date = null;
        if (!TextUtils.isEmpty(selectedTime)) { //如果时间不为空
            Log.e(tag, selectedTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                date = simpleDateFormat.parse(selectedTime).getTime();
                Log.e(tag, "date:" + date);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e(tag, "error");
            }
        }

        // An empty description stops here with a message, and no request is sent.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            showMessage("请填写报修内容");
        } else {
            // The time goes to the server in seconds, with 0 meaning none, together with
            // publicFlag and the comma-joined keys.
            ApiRequests.addTask(this, contentEdit.getText().toString(), toSeconds(date), publicFlag, joinImageUrls(), new NotifyListener() {
                @Override
                public void onNotify(final Object taskId, final Object result) {
                    if (taskId == ErrorCode.NO_ERROR) {
                        // Only success closes the screen, with result code 50; on failure the form
                        // stays open as it is.
                        setResult(50);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Converts milliseconds to seconds by dropping the last three decimal digits. For example,
     * 1234567890123 becomes 1234567890; null or a value of three digits or fewer gives 0.
     */
    public long toSeconds(Long mSeconds) {
        long time = 0L;
        if (mSeconds != null) {
            String anTime = String.valueOf(mSeconds);
            int length = anTime.length();
            if (length > 3) {
                time = Integer.valueOf(anTime.substring(0, length - 3)).intValue();
            }
        }
        return time;
    }

    // 需要注意，当数量达到9条数据的时候，需要只提交9条.
    private String joinImageUrls() {
        // 实际图片个数
        final int pictureSize = imageUrls.size() > 9 ? 9 : imageUrls.size();
        // 拼接图片字符串数组
        StringBuffer imageBuffer = new StringBuffer();
        // Joins at most the first nine keys with commas and no trailing comma, for example [a, b,
        // c] becomes "a,b,c". No keys gives an empty string.
        for (int index = 0; index < pictureSize; index++) {
            imageBuffer.append(imageUrls.get(index));
            if (index < pictureSize - 1) {
                imageBuffer.append(",");
            }
        }
        return imageBuffer.toString();
    }
}
