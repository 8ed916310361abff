/*
 * Lighter base for support-library activities: registers with ActivityLauncher on create and
 * unregisters on destroy, and calls b_2.b on resume and b_2.a on pause, with no layout hooks or
 * location handling.
 */
package com.selnora.tuchao.modules;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.a.b_2;
import com.selnora.tuchao.helper.ActivityLauncher;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLauncher.addActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.a(this);
    }

    @Override
    public void onDestroy() {
        ActivityLauncher.removeActivity(this);

        super.onDestroy();
    }

}
