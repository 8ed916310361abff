/*
 * A horizontal progress indicator of up to four steps (first, second, optional third, last), each
 * an icon plus a label, joined by six connector lines. Labels come from XML attributes at
 * inflation. The third step is shown only when its label is non-empty, and the hasStep3 flag set
 * at that point decides which connectors light up. setCurrentStep clears all selection through
 * resetSteps, then selects icons and labels and colours lines up to the given step. setStepTexts
 * forces a three-step layout, and setGroupCurrentStep restyles the view with fixed group resources
 * and icon images instead of selection state.
 */
package ycw.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ycw.base.R;

public class StepDisplayer extends LinearLayout {
    /**
     * True only while the third step's container is visible; setCurrentStep reads it to pick the
     * connectors for step 4.
     */
    private boolean hasStep3;
    private TextView step1Text, step2Text, step3Text, stepLastText;
    private TextView stepLine1, stepLine2, stepLine3, stepLine4, stepLine5,
            stepLine6;
    private ImageView step1Icon, step2Icon, step3Icon, stepLastIcon;
    private View step3Container;
    /**
     * Connector colours read once at inflation: the main colour for passed lines and the step-line
     * background colour for the rest.
     */
    private int activeColor, inactiveColor;
    private View stepArea;

    public StepDisplayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.step_displayer, this);
        stepArea = view.findViewById(R.id.step_area);
        step1Text = (TextView) view.findViewById(R.id.tv_step1);
        step2Text = (TextView) view.findViewById(R.id.tv_step2);
        step3Text = (TextView) view.findViewById(R.id.tv_step3);
        stepLastText = (TextView) view
                .findViewById(R.id.tv_step_last);
        step1Icon = (ImageView) view.findViewById(R.id.step1);
        step2Icon = (ImageView) view.findViewById(R.id.step2);
        step3Icon = (ImageView) view.findViewById(R.id.step3);
        stepLastIcon = (ImageView) view
                .findViewById(R.id.step_last);

        step3Container = view.findViewById(R.id.ll_step3);

        // Connector lines are looked up on this view itself. Because the layout was inflated with
        // this as root and attached, this matches view.findViewById.
        stepLine1 = (TextView) findViewById(R.id.stepline_1);
        stepLine2 = (TextView) findViewById(R.id.stepline_2);
        stepLine3 = (TextView) findViewById(R.id.stepline_3);
        stepLine4 = (TextView) findViewById(R.id.stepline_4);
        stepLine5 = (TextView) findViewById(R.id.stepline_5);
        stepLine6 = (TextView) findViewById(R.id.stepline_6);

        activeColor = getResources().getColor(R.color.main);
        inactiveColor = getResources().getColor(R.color.bg_stepline);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.StepDisplayer);
        // Labels 1, 2 and last are replaced only when their attribute is present. text3 is tested
        // for emptiness instead, because it also decides whether the third step is shown.
        CharSequence text1 = typedArray
                .getText(R.styleable.StepDisplayer_text1);
        if (text1 != null) {
            step1Text.setText(text1);
        }
        CharSequence text2 = typedArray
                .getText(R.styleable.StepDisplayer_text2);
        if (text2 != null) {
            step2Text.setText(text2);
        }
        CharSequence text3 = typedArray
                .getText(R.styleable.StepDisplayer_text3);
        if (!TextUtils.isEmpty(text3)) {
            step3Text.setText(text3);
            step3Container.setVisibility(View.VISIBLE);
            hasStep3 = true;
        } else {
            step3Container.setVisibility(View.GONE);
            hasStep3 = false;
        }

        CharSequence textLast = typedArray
                .getText(R.styleable.StepDisplayer_textLast);
        typedArray.recycle();
        if (textLast != null) {
            stepLastText.setText(textLast);
        }
    }

    public void setCurrentStep(int step) {
        resetSteps();

        switch (step) {
        case 2:
            step1Icon.setSelected(true);
            step1Text.setSelected(true);
            break;

        case 3:
            step1Icon.setSelected(true);
            step1Text.setSelected(true);
            step2Icon.setSelected(true);
            step2Text.setSelected(true);
            stepLine1.setBackgroundColor(activeColor);
            stepLine2.setBackgroundColor(activeColor);
            break;

        case 4:
            step1Icon.setSelected(true);
            step1Text.setSelected(true);
            step2Icon.setSelected(true);
            step2Text.setSelected(true);

            stepLine1.setBackgroundColor(activeColor);
            stepLine2.setBackgroundColor(activeColor);

            if (hasStep3) {
                step3Icon.setSelected(true);
                step3Text.setSelected(true);

                stepLine3.setBackgroundColor(activeColor);
                stepLine4.setBackgroundColor(activeColor);
            } else {
                stepLastIcon.setSelected(true);
                stepLastText.setSelected(true);
                stepLine3.setBackgroundColor(activeColor);
                stepLine6.setBackgroundColor(activeColor);
            }
            break;

        // Step 5 selects all four steps and colours all six lines, whatever hasStep3 is.
        case 5:
            step1Icon.setSelected(true);
            step1Text.setSelected(true);
            step2Icon.setSelected(true);
            step2Text.setSelected(true);
            step3Icon.setSelected(true);
            step3Text.setSelected(true);
            stepLastIcon.setSelected(true);
            stepLastText.setSelected(true);
            
            stepLine1.setBackgroundColor(activeColor);
            stepLine2.setBackgroundColor(activeColor);
            stepLine3.setBackgroundColor(activeColor);
            stepLine4.setBackgroundColor(activeColor);
            stepLine5.setBackgroundColor(activeColor);
            stepLine6.setBackgroundColor(activeColor);
            break;
        }
    }

    /**
     * Called first by setCurrentStep so that selections left from an earlier, higher step do not
     * remain.
     */
    private void resetSteps() {
        step1Icon.setSelected(false);
        step1Text.setSelected(false);
        step2Icon.setSelected(false);
        step2Text.setSelected(false);
        step3Icon.setSelected(false);
        step3Text.setSelected(false);
        stepLastIcon.setSelected(false);
        stepLastText.setSelected(false);

        stepLine1.setBackgroundColor(inactiveColor);
        stepLine2.setBackgroundColor(inactiveColor);
        stepLine3.setBackgroundColor(inactiveColor);
        stepLine4.setBackgroundColor(inactiveColor);
        stepLine5.setBackgroundColor(inactiveColor);
        stepLine6.setBackgroundColor(inactiveColor);
    }

    /**
     * Switches to three-step mode: the third label goes to the last step, the last icon gets the
     * step-3 drawable, and the third step is hidden.
     */
    public void setStepTexts(int res1, int res2, int res3) {
        step1Text.setText(res1);
        step2Text.setText(res2);
        stepLastText.setText(res3);
        stepLastIcon
                .setImageResource(R.drawable.bg_step3);
        step3Container.setVisibility(View.GONE);
        hasStep3 = false;
    }

    public void setStepTexts(String content1, String content2, String content3) {
        step1Text.setText(content1);
        step2Text.setText(content2);
        stepLastText.setText(content3);
        stepLastIcon
                .setImageResource(R.drawable.bg_step3);
        step3Container.setVisibility(View.GONE);
        hasStep3 = false;
    }

    /**
     * The third resource is used for both the third and the last icon, so they show the same image
     * whichever one is visible.
     */
    public void setStepIcons(int res1, int res2, int res3) {
        step1Icon.setImageResource(res1);
        step2Icon.setImageResource(res2);
        step3Icon.setImageResource(res3);
        stepLastIcon.setImageResource(res3);
    }

    /**
     * Applies group styling separately from setCurrentStep. It sets a white, padded background,
     * resets the icons to gray numbered images, then turns reached steps yellow. Label colours set
     * here with setTextColor stay in place across later calls, since nothing in this method resets
     * them.
     */
    public void setGroupCurrentStep(int step) {
        step3Container.setVisibility(View.GONE);
        stepArea.setBackgroundColor(getResources().getColor(
                R.color.white));
        stepArea.setPadding(
                (int) getResources().getDimension(
                        R.dimen.list_left_margin),
                (int) getResources().getDimension(
                        R.dimen.list_left_margin),
                (int) getResources().getDimension(
                        R.dimen.list_left_margin),
                (int) getResources().getDimension(
                        R.dimen.list_left_margin));
        step1Icon.setImageResource(R.drawable.gray_1);
        step2Icon.setImageResource(R.drawable.gray_2);
        stepLastIcon.setImageResource(R.drawable.gray_3);
        step1Text.setSelected(false);
        step2Text.setSelected(false);
        stepLastText.setSelected(false);
        step1Text.setText(R.string.group_text_one);
        step2Text.setText(R.string.group_text_two);
        stepLastText.setText(R.string.group_text_three);
        switch (step) {
        case 1:
            step1Text.setTextColor(getResources().getColor(
                    R.color.main));
            step1Icon.setImageResource(R.drawable.yellow_1);
            break;
        case 2:
            step1Text.setSelected(false);
            step2Text.setTextColor(getResources().getColor(
                    R.color.main));
            step1Icon.setImageResource(R.drawable.yellow_1);
            step2Icon.setImageResource(R.drawable.yellow_2);
            break;
        // Step 3 turns all three icons yellow but changes no label colour; any other value keeps
        // all icons gray.
        case 3:
            step1Icon.setImageResource(R.drawable.yellow_1);
            step2Icon.setImageResource(R.drawable.yellow_2);
            stepLastIcon.setImageResource(R.drawable.yellow_3);
            break;
        default:
            break;
        }
    }
}
