/*
 * A TextView that builds its text piece by piece. appendStyledText adds content with its own size
 * and colour to a private builder, display copies the builder into the view, and clear empties
 * both. Appended text does not appear until display is called.
 */
package ycw.base.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyledTextView extends TextView {
    public StyledTextView(Context context) {
        super(context);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SpannableStringBuilder spannableText = new SpannableStringBuilder();

    /**
     * Size and colour spans cover only the range just appended. Example: appending "ab" then "cd"
     * styles 0 to 2 and 2 to 4 separately. Returns this so calls can be chained.
     */
    public StyledTextView appendStyledText(Context context, CharSequence content,
            int colorId, int textSizeId) {
        int start = spannableText.length();
        spannableText.append(content);
        spannableText.setSpan(
                new AbsoluteSizeSpan(context.getResources()
                        .getDimensionPixelSize(textSizeId)), start,
                spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(colorId)), start, spannableText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void display() {
        setText(spannableText);
    }

    /**
     * Clears the builder's text and spans, then the view's text, so the next append starts again
     * at offset 0.
     */
    public void clear() {
        spannableText.clear();
        spannableText.clearSpans();
        setText("");
    }
}
