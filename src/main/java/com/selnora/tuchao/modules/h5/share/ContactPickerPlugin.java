/*
 * Answers a "contact" action by opening the system contact picker with request code 23. When the
 * host forwards that result, it reads the chosen contact's phone number, strips every non-digit
 * and passes the digits to the page callback saved from the action. The callback name is kept in a
 * field between the two steps, so a later action replaces it.
 */
package com.selnora.tuchao.modules.h5.share;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.utils.CommonUtils;

public class ContactPickerPlugin extends JsPlugin {
    private String callbackName;

    public ContactPickerPlugin(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        switch (reqCode) {
            case 23:
                if (Activity.RESULT_OK == resCode && data != null) {
                    Uri contactData = data.getData();
                    // managedQuery ties the cursor to the activity's lifecycle. The cursor is
                    // moved to its first row before the number is read from it.
                    Cursor cursor = activity.managedQuery(contactData, null, null, null, null);
                    if (cursor != null)
                        cursor.moveToFirst();
                    String number = CommonUtils.getContactPhone(activity, cursor);
                    if (!TextUtils.isEmpty(number)) {
                        StringBuffer stringBuffer = new StringBuffer();
                        //过滤手机号中的非数字字符
                        for (char s : number.toCharArray()) {
                            if (Character.isDigit(s)) {
                                stringBuffer.append(s);
                            }
                        }
                        if (!TextUtils.isEmpty(stringBuffer) && callbackName != null) {
                            callJs(callbackName, stringBuffer.toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handle(String action, UrlParams params) {
        Object callback = params.get("callback");
        // If the callback is missing the previous name is kept. That name may be null, in which
        // case the result is dropped.
        if (callback != null) {
            callbackName = (String) callback;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, 23);
    }

    @Override
    public boolean canHandle(String action) {
        return "contact".equals(action);
    }
}
