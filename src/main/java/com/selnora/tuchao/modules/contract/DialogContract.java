package com.selnora.tuchao.modules.contract;

import android.view.View;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;

public interface DialogContract {

    interface DialogView extends IntentDispatcher {
    }

    /**
     * Of the dialog variants, only showDialogWithAction takes a click listener; the others carry
     * no caller-supplied button handler.
     */
    interface DialogPresenter extends MessageView {

        void showDialog(String title, String content, String singleButtonText);

        void showDialogWithAction(String title, String content, String singleButtonText, View.OnClickListener listener);

        void showConfirm(String title, String content, String confirmButtonText);

        void showPrompt(String title, String content, String singleButtonText);

        void showAlert(String title, String content, String singleButtonText);

        void notifyChanged();

        void clear();

        void setId(long id);

        /**
         * Pairs a long id with a text; item ids are longs throughout, while setType takes an int.
         */
        void setIdText(long id, String text);

        void setType(int type);

        void close();

        void show();

        void hide();

        void dismiss();

        void setVisible(boolean visible);

        void setCancelable(boolean cancelable);

        /**
         * removeItem and updateItem address entries by the same long id passed to setId.
         */
        void removeItem(long id);

        void updateItem(long id, String content);

    }

}
