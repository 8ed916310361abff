/*
 * Lets a page open a native comment box. A "comment" action carrying callback and id shows the
 * input, and the send button posts the typed text as a comment on that id. When the guide flag is
 * unset or no user is stored, login opens instead. A user without a real name is sent to the
 * profile screen at send time. A global layout listener shows or hides the box along with the soft
 * keyboard. On success the page callback receives the new comment as JSON, and on failure it
 * receives "0".
 */
package com.selnora.tuchao.modules.h5.share;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.life.activity.PerfectPersonalInfoActivity;
import com.selnora.tuchao.storage.entity.DiscussInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class CommentPlugin extends JsPlugin {
    /**
     * All four views come from the host activity's layout. The constructor needs ll_input,
     * edt_discuss, btn_send and rl to be present there.
     */
    private View commentBox;
    private EditText commentInput;
    private Button sendButton;
    private int keyboardThreshold;


    public CommentPlugin(Activity activity) {
        super(activity);
        commentBox = activity.findViewById(R.id.ll_input);
        commentInput = (EditText) activity.findViewById(R.id.edt_discuss);
        sendButton = (Button) activity.findViewById(R.id.btn_send);
        // 100dp converted to pixels. Smaller gaps between the window and the root view are not
        // treated as an open keyboard.
        keyboardThreshold = CommonUtils.dpToPx(this.activity, 100.0F);
        final RelativeLayout root = (RelativeLayout) this.activity.findViewById(R.id.rl);
        //监听键盘弹出
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the full window height and the root's height. Example: a 2000 px
                // window with a 1200 px root gives 800, which is above the threshold, so the box
                // shows. Equal heights give 0 and hide it.
                int offset = root.getRootView().getHeight() - root.getHeight();
                if (offset > keyboardThreshold) {
                    commentBox.setVisibility(View.VISIBLE);
                } else {
                    commentBox.setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    public void handle(String action, UrlParams params) {
        if ("comment".equals(action)) {
            Object callf = params.get("callback");
            Object commentIdf = params.get("id");
            // Both params are required. If either is missing the action is ignored and the page
            // gets no callback.
            if (callf == null || commentIdf == null)
                return;
            if (!AppSettings.isGuideShown() || AppSettings.getUserInfo() == null) {
                // Login opens with request code 0, and this action ends there without showing the
                // box.
                AppCommand.openLoginForResult(activity, 0);
            } else {
                final String callbackName = (String) callf;
                // The id arrives as a string. A non-numeric value makes Long.parseLong throw
                // NumberFormatException.
                final long commentId = Long.parseLong((String) commentIdf);
                //显示输入框
                commentBox.setVisibility(View.VISIBLE);
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();
                hideKeyboard();
                // Each comment action replaces the send listener, so only the latest callback name
                // and id are used.
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The real name is checked when sending, not when the box opens.
                        if (AppSettings.getUserInfo().getRealName() != null && !"".equals(AppSettings.getUserInfo().getRealName())) {
                            // The text is captured before sending because the input is cleared on
                            // success and the JSON echo needs the typed text.
                            final String content = commentInput.getText().toString();
                            AppCommand.sendComment(activity, commentId, 0L, commentInput, new NotifyListener() {
                                        @Override
                                        public void onNotify(Object status, Object data) {
                                            // Compared by reference with ErrorCode.NO_ERROR.
                                            if (status == ErrorCode.NO_ERROR) {
                                                CommonUtils.showToastRes(activity, R.string.discuss_suceed);
                                                // Built locally from the typed text, the current
                                                // time in seconds and the stored user, not from the
                                                // server's reply.
                                                DiscussInfo notifyData = new DiscussInfo();
                                                notifyData.setContent(content);
                                                notifyData.setCreateTime(TimeUtils.getCurrentSeconds());
                                                notifyData.setUser(AppSettings.getUserInfo());
                                                callJs(callbackName, JsonUtils.toJson(notifyData));
                                                CommonUtils.hideSoftInput(activity);
                                                commentInput.setText("");
                                                commentBox.setVisibility(View.GONE);
                                            } else {
                                                CommonUtils.showToastRes(activity, R.string.discuss_can_not_be_empty);
                                                // "0" tells the page the comment was not posted.
                                                callJs(callbackName, "0");
                                            }
                                        }
                                    }
                            );
                        } else {
                            Log.d("baoshibaoxiu", "信息不完整");
                            ActivityLauncher.startActivity(activity, PerfectPersonalInfoActivity.class);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean canHandle(String action) {
        return "comment".equals(action);
    }

    public void hideKeyboard() {
        CommonUtils.hideViewKeyboard(activity, commentInput);
    }

}
