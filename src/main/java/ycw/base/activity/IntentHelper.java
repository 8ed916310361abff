/*
 * Carries extras between screens as strings: launchActivity copies an ExtraBuilder's map into a
 * new Intent and starts the target for a result, and the getters read those values back.
 */
package ycw.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class IntentHelper {
    public static void launchActivity(Activity lancher, Class target, ExtraBuilder builder, int requestCode) {
        Intent intent = new Intent(lancher, target);
        Map<String, Object> arr = builder.build();
        putExtras(intent, arr);
        lancher.startActivityForResult(intent, requestCode);
    }

    private static void putExtras(Intent intent, Map<String, Object> arr) {
        if (arr.size() > 0) {
            for (Iterator iterator = arr.keySet().iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                Object obj = arr.get(key);
                // Other values go in as String.valueOf, so an int 6 arrives as "6" and must be
                // read with getIntExtra. An ArrayList is added only when it is non-empty with a
                // String first element; otherwise its key is left out.
                if (obj instanceof String) {
                    intent.putExtra(key, (String) obj);
                } else if (obj instanceof ArrayList) {
                    if (!((ArrayList) obj).isEmpty() && ((ArrayList) obj).get(0) instanceof String) {
                        intent.putStringArrayListExtra(key, (ArrayList) obj);
                    }
                } else {
                    intent.putExtra(key, String.valueOf(obj));
                }
            }
        }
    }

    public static int getIntExtra(Intent intent, String key, int val) {
        // A missing, empty or non-numeric value returns the default; "abc" with default 6 gives 6
        // after the parse error is printed.
        final String str = intent.getStringExtra(key);
        try {
            val = !TextUtils.isEmpty(str) ? Integer.parseInt(str) : val;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public static String getStringExtra(Intent intent, String key) {
        return intent.getStringExtra(key);
    }
}
