/*
 * Abstract base for activities: onCreate registers the activity with ActivityLauncher and, when a
 * subclass returns a nonzero layout id, sets that layout and runs initViews, initData,
 * initListeners and initExtra in that order. Each resume restarts location updates through
 * LocationHelper, and destroy unregisters the activity and stops locating when ActivityLauncher no
 * longer reports foreground. Subclasses also get helpers to swap fragments into R.id.ll_content,
 * to finish when a permission is refused, and to open the soft keyboard after a delay.
 */
package com.selnora.tuchao.modules;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.InstrumentedActivity;

import com.umeng.a.b_2;
import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.location.LocationHelper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends InstrumentedActivity {

    protected final String tag  = getClass().getSimpleName();

    /**
     * Zero means no layout, so onCreate sets no content view and skips every init hook.
     */
    protected int getLayoutId(){
        return 0;
    }

    protected void initViews(){

    }

    protected void initData(Bundle savedInstanceState){

    }

    protected void initListeners(){

    }

    protected void initExtra(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens right after super.onCreate, before any hook runs, and onDestroy
        // undoes it first.
        ActivityLauncher.addActivity(this);

        // Subclasses without a layout skip the init hooks
        int layoutId = getLayoutId();
        if(getLayoutId()!=0){
            setContentView(layoutId);
            initViews();
            initData(savedInstanceState);
            initListeners();
            initExtra();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        b_2.b(this);

        // Runs on every resume, so returning from another activity restarts location updates.
        LocationHelper.getInstance().restartLocating(this);

        Log.i("BaseActivity","Activity Name = "+getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.a(this);
    }

    @Override
    public void onDestroy() {
        ActivityLauncher.removeActivity(this);
        // The activity is unregistered before isForeground is checked, and locating stops only
        // when that check returns false.
        if(!ActivityLauncher.isForeground()){
            LocationHelper.getInstance().stopLocating();
        }


        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so every subclass shares it; only results whose request code equals it are handled
     * below.
     */
    public static int permissionRequestCode = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only a single granted result counts: a request for two permissions, both granted,
            // gives length 2 and still finishes the activity.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(tag, permissions[0] + "permission has now been granted.");
            } else {
                Log.i(tag,  "permission was NOT granted.");
                finish();
            }
        }

    }

    protected void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    protected void showFragment(Fragment fragment, boolean addToBackStatck) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ll_content, fragment);
        // With the back stack entry, popFragment or Back restores the replaced fragment; without
        // it the replacement stays.
        if (addToBackStatck) transaction.addToBackStack(null);
        transaction.commit();
    }

    protected void popFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();
    }

    public void openSystemKeyBoard(final View view) {
        // The task runs once on the Timer's own thread, 300 ms after this call.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so a keyboard that is already showing
                // gets hidden.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Cancelling after the single run lets the Timer's thread end.
                timer.cancel();
            }
        };
        timer.schedule(task, 300);
    }
}
