/*
 * Lets the user choose an avatar as the third step of filling in personal info. Tapping the image
 * or the upload area opens the gallery under request 1. The chosen picture is sent to cropping
 * under request 2, and the cropped result is decoded, cached, compressed, size-checked and
 * uploaded. A successful upload stores the returned URL in avatarUrl and shows it. Save passes
 * avatarUrl to the step callback and Back asks it to go back, so setCallback must be called first
 * for either button to reach the activity.
 */
package com.selnora.tuchao.modules.main.life.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.modules.main.life.activity.PerfectPersonalInfoActivity;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.util.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 完善个人信息 步骤3
 */
public class PerfectAvatarFragment extends Fragment implements View.OnClickListener {

    private AdjImageView avatarView;
    private Button saveButton, backButton;
    private PerfectPersonalInfoActivity.StepCallback callback;
    /**
     * Stays null until an upload succeeds, so saving without a new upload passes null to onResult,
     * not the avatar shown from user info.
     */
    private String avatarUrl;
    /**
     * Destination returned by cropImage, read back when request 2 returns.
     */
    private Uri avatarUri;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_perfect_step_three, container, false);

        avatarView = (AdjImageView) v.findViewById(R.id.iv_avatar);
        backButton = (Button) v.findViewById(R.id.btn_back);
        saveButton = (Button) v.findViewById(R.id.btn_save);

        // Shows the saved avatar until a successful upload replaces it.
        avatarView.setImage(AppSettings.getUserInfo().getAvatar());
        avatarView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        v.findViewById(R.id.ll_upload).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveAvatar();
                break;
            case R.id.btn_back:
                backStep();
                break;
            case R.id.iv_avatar:
            case R.id.ll_upload:
                pickAvatar();
                break;
            default:
                break;
        }
    }

    private void pickAvatar() {
        // Request code 1 routes the gallery result to the first case of onActivityResult.
        CommonUtils.pickImageFromGallery(getActivity(), 1);
    }

    private void backStep() {
        if (callback != null) {
            callback.onBack();
        }
    }

    private void saveAvatar() {
        // The event is reported on every Save press, even when no callback is set.
        AnalyticsHelper.reportEvent(getActivity(), "kumIndividualSaveButton");
        
        if (callback != null) {
            callback.onResult(avatarUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Crops to size 500 and requests the result under code 2; the returned Uri
                        // is kept so case 2 knows where to read the cropped image.
                        avatarUri = CommonUtils.cropImage(this.getActivity(), uri, 500, avatarUri, 2);
                    }
                }
                break;
            case 2:
                try {
                    // If cropping never produced a destination, nothing is read.
                    if (avatarUri != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            InputStream in = getActivity().getContentResolver().openInputStream(avatarUri);
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                if (in != null) {
                                    in.close();
                                }
                            }
                            // The decoded bitmap is saved under a fixed cache name, so each pick
                            // overwrites the previous temporary file.
                            final String cacheFile = FileManager.getCacheDir() + "adjtemp";
                            CommonUtils.saveBitmap(cacheFile, bitmap);
                            if (new File(cacheFile).exists()) {
                                final String compressFile = CommonUtils.compressAndSaveImage(cacheFile, "adjtemp");
                                // A break here leaves the whole switch, skipping the size check
                                // and the upload.
                                if (compressFile == null) {
                                    CommonUtils.showToastMessage(getActivity(), CommonUtils.getResString(getActivity(), R.string.compress_failed));
                                    break;
                                }
                                // The limit is 1024*1024 = 1,048,576 bytes; for example a
                                // compressed file of 1,200,000 bytes shows the dialog and is not
                                // uploaded, while 900,000 bytes goes on to upload.
                                if (FileUtils.getSize(compressFile) > 1024 * 1024) {
                                    DialogUtil.showMessage(getActivity(), CommonUtils.getResString(getActivity(), R.string.pic_size_not_more_than_1M));
                                    break;
                                }
                                ApiRequests.uploadQiniuFile(getActivity(), compressFile, true, new NotifyListener() {
                                    @Override
                                    public void onNotify(Object action, Object data) {
                                        // The compressed file is deleted whatever the outcome, and
                                        // only NO_ERROR updates avatarUrl and the image, so a
                                        // failed upload keeps the previous URL.
                                        FileUtils.delete(compressFile);
                                        if (action == ErrorCode.NO_ERROR) {
                                            avatarUrl = data.toString();
                                            avatarView.setImage(avatarUrl);
                                        }
                                    }
                                });
                            } else {
                                CommonUtils.showToastRes(getActivity(), R.string.read_file_failed);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while opening, decoding, saving or starting the upload is only
                    // printed; the user gets no message.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    
    public void setCallback(PerfectPersonalInfoActivity.StepCallback callback) {
        this.callback = callback;
    }
}
