// Stand-in for the dialog library's com.popup.dialog.DialogLayoutConfig: the layout a dialog shows.
package com.popup.dialog;

public class DialogLayoutConfig {
    final int layoutRes;

    public DialogLayoutConfig(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
