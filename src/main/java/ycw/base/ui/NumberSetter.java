/*
 * A quantity stepper with minus and plus buttons around an EditText that holds the number as text.
 * That text is the only state: getNumber parses it. Every change goes through refresh, which uses
 * the current number, the deletable flag and maxNumber to show or hide the minus button and field,
 * enable minus and pick the plus icon. Button clicks change the text, call refresh, then notify
 * OnNumberChangeListener. Hitting the max, or asking to delete at the minimum, is reported through
 * separate callbacks.
 */
package ycw.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ycw.base.OnTabSelectListener;

public class NumberSetter extends LinearLayout {

    private EditText numberEdit;
    private ImageView minusButton, addButton;
    /**
     * minNumber starts at 1 and maxNumber at Integer.MAX_VALUE; setMinNumber does not refresh the
     * buttons.
     */
    private int minNumber, maxNumber;
    private OnNumberChangeListener numberListener;
    private boolean editable, deletable;
    private Context context;

    public NumberSetter(Context context, AttributeSet attrs) {
        super(context, attrs);

        // maxNumber is set before init so that the refresh at the end of init compares against it.
        maxNumber = Integer.MAX_VALUE;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        editable = true;
        deletable = false;
        minNumber = 1;
        LayoutInflater.from(context).inflate(OnTabSelectListener.LayoutRes.number_setter, this);
        minusButton = (ImageView) findViewById(OnTabSelectListener.IdRes.btn_minus);
        addButton = (ImageView) findViewById(OnTabSelectListener.IdRes.btn_add);
        numberEdit = (EditText) findViewById(OnTabSelectListener.IdRes.edt_number);

        // 默认为1

        numberEdit.setText(String.valueOf(1));

        addButton.setOnClickListener(addClickHandler);
        minusButton.setOnClickListener(minusClickHandler);

        refresh();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setMinNumber(int min) {
        this.minNumber = min;
    }

    public void setMaxNumber(int max) {
        this.maxNumber = max;

        // Only the plus icon is updated, and only when the current number is already at or above
        // the new max.
        if (getNumber() >= maxNumber) {
            updateAddButton(true);
        }
    }

    public void setNumber(int num) {
        numberEdit.setText(String.valueOf(num));
        refresh();
    }

    /**
     * Empty or non-numeric text, such as a field the user cleared, counts as 0, which refresh
     * treats as the hidden state.
     */
    public int getNumber() {
        String num = numberEdit.getText().toString();

        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setOnNumbnerChangeListener(OnNumberChangeListener l) {
        numberListener = l;
    }

    public void refresh() {
        int num = getNumber();
        // At 0 the minus button and the field are hidden, leaving only the plus button.
        if (num == 0) {
            hideButtons();
        } else {
            showButtons();
        }

        // With deletable, minus stays enabled at 1 so a click can ask for deletion (1 > 0);
        // without it, 1 > 1 is false and minus is disabled.
        if (editable) {
            // 如果允许删除项目，则最小值是0
            minusButton.setEnabled(num > (deletable ? 0 : 1));
            // At or above maxNumber the plus icon switches to its disabled image; the button stays
            // clickable, and its handler reports onMaxReached.
            if (num < maxNumber) {
                updateAddButton(false);
            } else {
                updateAddButton(true);
            }
        } else {
            updateAddButton(false);
            minusButton.setEnabled(false);
        }


        //当购买数量为1的时候，将减号的图标换成不可点击
        if(numberEdit.getText().toString().equals("1")){
            minusButton.setImageResource(OnTabSelectListener.DrawableRes.btn_reduce_noclick);
        }else
        {
            minusButton.setImageResource(OnTabSelectListener.DrawableRes.btn_sub);
        }
    }

    /**
     * returnMax true picks the disabled plus image; only the icon changes, not the click listener.
     */
    private void updateAddButton(boolean returnMax) {
        int res = returnMax ? OnTabSelectListener.DrawableRes.btn_add_disable : OnTabSelectListener.DrawableRes.btn_add;
        addButton.setImageResource(res);
    }

    public void setAddIcon(int res) {
        addButton.setImageResource(res);
    }

    /**
     * Null restores the built-in increment handler; any other listener replaces it, so the
     * built-in max check and callbacks no longer run.
     */
    public void setAddClickListener(OnClickListener l) {
        if (l == null) {
            addButton.setOnClickListener(addClickHandler);
        } else {
            addButton.setOnClickListener(l);
        }
    }

    /**
     * Each tag argument is this view's getTag(), which lets one listener tell several steppers
     * apart.
     */
    public interface OnNumberChangeListener {
        void onNumberChanged(Object tag, boolean isAddButtonClick,
                             int newNumber);

        void onMaxReached(Object tag);

        void onDeleteRequested(Object tag);
    }

    private View.OnClickListener addClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!editable) {
                return;
            }

            String value = numberEdit.getText().toString();

            try {
                int number = Integer.parseInt(value);
                if (number >= 0) { // 数量不能为负数
                    // Example with max 5: text "5" gives 6 > 5, so onMaxReached fires and nothing
                    // changes; text "4" becomes "5".
                    if (number + 1 > maxNumber) {
                        if (numberListener != null) {
                            numberListener.onMaxReached(getTag());
                        }

                        return;
                    }
                    number += 1;
                    numberEdit.setText(String.valueOf(number));
                }

                // A negative number is left as it is but is still refreshed and reported as a
                // change.
                refresh();
            } catch (NumberFormatException e) {
                // Unparsable text stops here, with no refresh and no callback.
                e.printStackTrace();
                return;
            }

            if (numberListener != null) {
                numberListener.onNumberChanged(getTag(), true,
                        getNumber());
            }
        }
    };

    private View.OnClickListener minusClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!editable) {
                return;
            }

            String value = numberEdit.getText().toString();

            try {
                int number = Integer.parseInt(value);

                // At or below the minimum nothing is decremented. With deletable and a listener,
                // the text is reset to minNumber and only onDeleteRequested fires. When not
                // deletable, the code falls through and onNumberChanged reports the unchanged
                // number.
                if (number <= minNumber) {
                    if (deletable) {
                        if (numberListener != null) {
                            // 重置为最小值
                            numberEdit.setText(String.valueOf(minNumber));
                            numberListener.onDeleteRequested(getTag());
                            return;
                        }
                    }
                } else {
                    number -= 1;
                    numberEdit.setText(String.valueOf(number));
                }

                refresh();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            if (numberListener != null) {
                numberListener.onNumberChanged(getTag(), false,
                        getNumber());
            }
        }
    };

    public void showButtons() {
        minusButton.setVisibility(View.VISIBLE);
        numberEdit.setVisibility(View.VISIBLE);

        // Alpha and translation are reset to their defaults, undoing any values set on these views
        // earlier.
        minusButton.setAlpha(1f);
        numberEdit.setAlpha(1);
        numberEdit.setTranslationX(0);
    }

    /**
     * Only the minus button and the field are hidden; the plus button stays visible so the number
     * can be raised from 0.
     */
    public void hideButtons() {
        minusButton.setVisibility(View.GONE);
        numberEdit.setVisibility(View.GONE);
    }

}
