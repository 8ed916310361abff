/*
 * A phone-number confirmation widget. A prefix label shows the first seven characters of a number,
 * and four one-character fields collect the last four digits. An input filter caps each field at
 * one character, text watchers move focus forward once a field holds its character, and delete-key
 * listeners move focus back from an empty field, so the user can type or erase the four digits in
 * a row. getLast4Number reads the four fields back and returns a value only when all of them are
 * filled.
 */
package com.selnora.tuchao.modules.auth.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.DialogUtil;

public class MobileNumberInput extends LinearLayout {

    private TextView digitOne;
    private TextView digitTwo;
    private TextView digitThree;
    private TextView digitFour;
    private TextView preText;

    public MobileNumberInput(Context context) {
        super(context);
        initView(context, null);
    }

    public MobileNumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        View v = LayoutInflater.from(context).inflate(R.layout.layout_mobile_number_input, this);
        preText = (TextView) v.findViewById(R.id.tv_pre);
        digitOne = (TextView) v.findViewById(R.id.edt_8);
        digitTwo = (TextView) v.findViewById(R.id.edt_9);
        digitThree = (TextView) v.findViewById(R.id.edt_10);
        digitFour = (TextView) v.findViewById(R.id.edt_11);

        // All four fields share this one filter instance. It adds the length of the incoming text
        // to the field's whole current length, not just the range being replaced, and rejects the
        // edit by returning an empty string when the sum is above 1. Typing 7 into an empty field
        // gives 0 + 1 and is kept; typing 3 into a field holding 5 gives 1 + 1 = 2 and is refused;
        // pasting 12 into an empty field gives 2 and is refused. A delete has a source of length
        // 0, so erasing the single digit passes.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return safeLength(source.toString()) + safeLength(dest.toString()) > 1 ? "" : source;
            }
        }};
        digitOne.setFilters(filters);
        digitTwo.setFilters(filters);
        digitThree.setFilters(filters);
        digitFour.setFilters(filters);

        linkDigitInputs();
    }

    private void linkDigitInputs() {

        // The fourth field has no watcher, so focus stays there after the last digit. Cursor
        // visibility is switched by hand so that only the focused field shows a cursor.
        digitOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    digitTwo.requestFocus();
                    digitTwo.setCursorVisible(true);
                    digitOne.clearFocus();
                    digitOne.setCursorVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        digitTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    digitThree.requestFocus();
                    digitThree.setCursorVisible(true);
                    digitTwo.clearFocus();
                    digitTwo.setCursorVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        digitThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    digitFour.requestFocus();
                    digitFour.setCursorVisible(true);
                    digitThree.clearFocus();
                    digitThree.setCursorVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The first field has no delete listener because no field comes before it. Returning false
        // leaves the key event to the field's normal handling, so a delete in a filled field
        // removes its digit, and focus moves back only on the next delete, once the field is found
        // empty.
        digitTwo.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the press runs this; the release is ignored.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String s = digitTwo.getText().toString();
                    if (s == null || s.isEmpty()) {
                        digitOne.requestFocus();
                        digitOne.setCursorVisible(true);
                        digitTwo.clearFocus();
                        digitTwo.setCursorVisible(false);
                    }
                }
                return false;
            }
        });

        digitThree.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String s = digitThree.getText().toString();
                    if (s == null || s.isEmpty()) {
                        digitTwo.requestFocus();
                        digitTwo.setCursorVisible(true);
                        digitThree.clearFocus();
                        digitThree.setCursorVisible(false);
                    }
                }
                return false;
            }
        });

        digitFour.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String s = digitFour.getText().toString();
                    if (s == null || s.isEmpty()) {
                        digitThree.requestFocus();
                        digitThree.setCursorVisible(true);
                        digitFour.clearFocus();
                        digitFour.setCursorVisible(false);
                    }
                }
                return false;
            }
        });

    }

    private int safeLength(String s) {
        return s == null ? 0 : s.length();
    }

    public void setTelPre(String tel) {

        // Text shorter than seven characters leaves the label unchanged. Otherwise the first three
        // and the next four characters are joined with dashes, so 1234567890 becomes 123-4567-,
        // and the characters after the seventh are not shown.
        if (!TextUtils.isEmpty(tel) && tel.length() >= 7) {
            preText.setText(tel.substring(0, 3) + "-" + tel.substring(3, 7) + "-");
        }
    }

    public String getLast4Number() {
        String result = null;

        String one = digitOne.getText().toString();
        String two = digitTwo.getText().toString();
        String three = digitThree.getText().toString();
        String four = digitFour.getText().toString();

        if (one == null || two == null || three == null || four == null) {
            return null;
        }

        // If any field is empty, the result is null and the parameter_error string appears as a
        // toast, so callers must check for null. With 1, 2, 3 and 4 in the fields, the result is
        // 1234.
        if (one.length() == 1 && two.length() == 1 && three.length() == 1 && four.length() == 1) {
            result = one + two + three + four;
        } else {
            DialogUtil.showToast(getContext(), R.string.parameter_error);
        }

        return result;
    }


}
