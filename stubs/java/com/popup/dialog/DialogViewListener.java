// Stand-in for the dialog library's com.popup.dialog.DialogViewListener: gets the view of the
// dialog's layout that was tapped.
package com.popup.dialog;

import android.view.View;

public interface DialogViewListener {
    void onBindView(DialogBuilder dialogBuilder, View view);
}
