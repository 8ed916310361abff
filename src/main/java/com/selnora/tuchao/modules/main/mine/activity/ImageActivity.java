/*
 * Shows the local image file named by the "path" extra and closes at once if the path is empty or
 * the file does not exist. The back button closes without a result. The right button returns the
 * same path to the caller with RESULT_OK. A long press on the image opens a one-item dialog that
 * passes the path to AppCommand.scanMediaFile.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.DialogUtil;

import java.io.File;

/**
 * 启动此Activity时需要传递String类型extra参数，key为"path"，value为待显示图片的本地绝对路径
 * 点击[√]按钮会返回value为此本地绝对路径的String类型extra参数，key为"common_intent_string_extra"
 */
public class ImageActivity extends BaseActivity {

    private ImageView imageView, backButton, rightButton;
    /**
     * Holds the path checked in onCreate; the right-button and long-press handlers read it later.
     */
    private String path = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        
        path = ActivityLauncher.getStringExtra(getIntent(), "path");
        // Both checks finish and return before any view is looked up, so no listener is attached
        // when there is no image.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            finish();
            return;
        }

        imageView = (ImageView) findViewById(R.id.img);
        backButton = (ImageView) findViewById(R.id.btn_back);
        rightButton = (ImageView) findViewById(R.id.btn_right);
        imageView.setImageURI(Uri.fromFile(file));
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller reads the path back under this key; it is the same value it sent as
                // "path".
                intent.putExtra("common_intent_string_extra", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CharSequence[] items = new CharSequence[]{"保存到相册"};

                DialogUtil.showItemsDialog(ImageActivity.this, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the only entry in the array above.
                        if (which == 0) {
                            AppCommand.scanMediaFile(ImageActivity.this, path);
                        }
                    }
                });
                // Returning true consumes the long press.
                return true;
            }
        });
    }
}
