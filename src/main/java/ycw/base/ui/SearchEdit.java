/*
 * A search box that pairs an inflated EditText with a cancel icon and delays searching while the
 * user types. Each text change flags the previous pending SearchTask as cancelled and posts a new
 * one to fire one second later on the view's Handler, so onSearch only sees text that stayed
 * unchanged for that long. Emptying the field hides the icon and calls onCleared at once. Clicking
 * the icon empties the field, which runs that same path.
 */
package ycw.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import ycw.base.R;

public class SearchEdit extends LinearLayout {
    private OnStateChangeListener stateListener;

    private EditText editText;
    private ImageView cancelButton;
    private Handler handler = new Handler();
    /**
     * Most recently posted search. It is set back to null once it runs uncancelled, so only one
     * live task is tracked at a time.
     */
    private SearchTask pendingSearch;

    /**
     * A cancelled task stays queued on the Handler and does nothing when it fires; cancelling sets
     * a flag and does not remove the callback.
     */
    private class SearchTask implements Runnable {

        private boolean cancelled = false;

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void run() {
            if (!cancelled) {
                // Reads the text when the task runs, not when it was posted. If the field was
                // emptied in the meantime, the task only hides the icon and skips onSearch.
                String content = editText.getText().toString();
                if (content == null || TextUtils.isEmpty(content)) {
                    cancelButton.setVisibility(View.GONE);

                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                    if (stateListener != null) {
                        stateListener.onSearch(content);
                    }
                }
                pendingSearch = null;
            }
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * Focus is requested immediately, but the keyboard request waits 200 ms on a Timer. The timer
     * cancels itself after its single run, so its thread ends.
     */
    public void showInput() {
        editText.setFocusable(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    public void setEditImeOptions(int imeOption) {
        this.editText.setImeOptions(imeOption);
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void setHint(int hintRes) {
        editText.setHint(hintRes);
    }

    public SearchEdit(Context context) {
        super(context);
        init(context, null);
    }

    public SearchEdit(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Both constructors route here. With null attrs, every resource id below reads 0 and the
     * inflated layout's defaults are kept.
     */
    private void init(final Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.search_edit, this);
        editText = (EditText) view
                .findViewById(R.id.edt);
        cancelButton = (ImageView) view.findViewById(R.id.img_cancel);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SearchEdit);

        // A zero id means the attribute was not set, so each styling step is skipped in that case.
        int hintRes = typedArray.getResourceId(R.styleable.SearchEdit_textHint, 0);
        if (hintRes != 0) {
            editText.setHint(hintRes);
        }

        int hintColorId = typedArray.getResourceId(
                R.styleable.SearchEdit_textHintColor, 0);
        if (hintColorId != 0) {
            editText.setHintTextColor(getResources().getColor(hintColorId));
        }

        int textColorId = typedArray.getResourceId(
                R.styleable.SearchEdit_textColor, 0);
        // The TypedArray is recycled once its last value has been read and must not be used
        // afterwards.
        typedArray.recycle();
        if (textColorId != 0) {
            editText.setTextColor(getResources().getColor(textColorId));
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Empty text does not cancel a queued task; that task will find the field empty
                // when it fires and just hide the icon.
                if (TextUtils.isEmpty(s)) {
                    cancelButton.setVisibility(View.GONE);
                    if (stateListener != null) {
                        stateListener.onCleared();
                    }
                    return;
                }
                cancelButton.setVisibility(View.VISIBLE);
                if (pendingSearch != null) {
                    // cancel last pending search
                    pendingSearch.setCancelled(true);
                }
                // Example: typing "ab" quickly posts a task for "a", flags it cancelled when "b"
                // arrives, and posts a second task. onSearch("ab") then fires once, one second
                // after the last key.
                pendingSearch = new SearchTask();
                handler.postDelayed(pendingSearch, 1000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers onTextChanged, which hides the icon and calls
                // onCleared.
                editText.setText("");
            }
        });
    }

    public void setText(String text){
        editText.setText(text);
    }

    /**
     * onSearch receives the delayed, non-empty text. onCleared is called each time the field
     * becomes empty.
     */
    public interface OnStateChangeListener {
        void onSearch(CharSequence key);

        void onCleared();
    }
}
