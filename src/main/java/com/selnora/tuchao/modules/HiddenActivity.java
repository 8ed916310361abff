/*
 * Relays intents without showing a screen. From its extras it either opens the system installer
 * for a finished APK download, or restarts the app at MainActivity carrying a push payload. It
 * finishes at once. If both extras are present, each is handled in turn.
 */
package com.selnora.tuchao.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.MainActivity;

import java.io.File;

public class HiddenActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hidden);

    Intent intent = getIntent();
    // install apk type
    String downloadFinishPath = intent.getStringExtra("download_finish");
    if (downloadFinishPath != null) {
      Intent installIntent = new Intent(Intent.ACTION_VIEW);
      installIntent.setDataAndType(Uri.fromFile(new File(downloadFinishPath)),
          "application/vnd.android.package-archive");
      startActivity(installIntent);
    }

    // push type
    String notification = intent.getStringExtra("notification");
    if (notification != null) {
      // Closes the other open activities, so MainActivity starts as the only screen with the
      // notification extra.
      ActivityLauncher.finishAll();
      ActivityLauncher.startActivityWithExtras(this, MainActivity.class,
          new UrlParams().put("notification", notification));
    }

    // Runs on every path, so this activity never stays on the back stack.
    finish();
  }

  public static Intent newIntent(Context context, String notification) {
    Intent intent = new Intent(context, HiddenActivity.class);
    if (notification != null) {
      intent.putExtra("notification", notification);
    }
    // NEW_TASK is required when the activity is started from a context that is not an Activity,
    // such as a notification or a service.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }
}
