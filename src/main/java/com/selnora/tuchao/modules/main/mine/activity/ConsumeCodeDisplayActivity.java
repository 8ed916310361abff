/*
 * Shows the "code" extra as a barcode turned 90 degrees, with the code's text underneath. It
 * closes when the image is tapped, or at once if the code is missing. The rotated bitmap is kept
 * in a field so onDestroy can detach it from the ImageView and recycle it.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.CommonUtils;

public class ConsumeCodeDisplayActivity extends BaseActivity {

    private ImageView codeImage;
    private TextView codeText;
    private Bitmap codeBitmap; // keep bitmap for recycled

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consume_code_display);

        String code = ActivityLauncher.getStringExtra(getIntent(), "code");
        // finish is not followed by a return, but the views stay unbound and codeBitmap stays
        // null, which onDestroy handles.
        if (TextUtils.isEmpty(code)) {
            finish();
        } else {
            codeImage = (ImageView) findViewById(R.id.iv_code);
            codeText = (TextView) findViewById(R.id.tv_code);
            DisplayMetrics dm = CommonUtils.getDisplayMetrics(this);
            // Passes three quarters of the screen height and half of its width; on a 1920x1080
            // screen that is 1440 and 540, and the barcode is then turned to lie lengthways.
            final Bitmap originBitmap = CommonUtils.createBarcode(code, dm.heightPixels * 3 / 4, dm.widthPixels / 2);
            codeBitmap = CommonUtils.rotateBitmap(originBitmap, 90);
            // Only the rotated copy is kept; the source is recycled straight away.
            originBitmap.recycle();

            codeImage.setImageBitmap(codeBitmap);
            codeText.setText(code);

            codeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The image is cleared before recycling so the view never draws a recycled bitmap; the
        // null check covers the early-finish path.
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            if (codeImage != null) {
                codeImage.setImageBitmap(null);
            }
            codeBitmap.recycle();
            codeBitmap = null;
        }
        super.onDestroy();
    }
}
