/*
 * Exercises the custom widgets on a plain Robolectric activity: DialogUtil's confirm and loading
 * dialogs, the NumberSetter counter with its cap, HtmlTextView's chained coloured text,
 * AdjEditText refusing emoji, NoScrollGridView's divider lines and MidLinedTextView's paint flags.
 * Each result is read from real views, or from a recording Canvas, rather than from widget
 * internals.
 */
package ycw.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnora.tuchao.utils.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ycw.base.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void aConfirmDialogRunsOkAndTheWaitingSpinnerComesAndGoes() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // Only the OK listener is supplied; the last argument is null.
        DialogUtil.showConfirmDialog(screen, "删除", "确定删除吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("ok");
            }
        }, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.alert_dialog_content_msg)).getText().toString());
        // OK must run the listener exactly once and close the dialog.
        dialog.findViewById(R.id.alert_dialog_btnOK).performClick();
        assertEquals("[ok]", clicks.toString());
        assertFalse(dialog.isShowing());

        // requireNetwork(true) returns true here and shows a LoadingDialog; the later call with
        // false hides that same dialog, so the two calls must come in this order.
        assertTrue(DialogUtil.requireNetwork(screen, true, null));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof LoadingDialog && waiting.isShowing());
        DialogUtil.requireNetwork(screen, false, null);
        assertFalse(waiting.isShowing());
    }

    @Test
    public void formWidgetsCountBuildTextAndRefuseEmoji() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // With a maximum of 2, two adds give "[changed 2, max]". The first raises the number to 2,
        // and the second is refused and reported through onMaxReached instead of a change, so the
        // setter starts at 1.
        NumberSetter setter = new NumberSetter(screen, null);
        setter.setMaxNumber(2);
        final List<String> events = new ArrayList<>();
        setter.setOnNumbnerChangeListener(new NumberSetter.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(Object tag, boolean add, int number) {
                events.add("changed " + number);
            }

            @Override
            public void onMaxReached(Object tag) {
                events.add("max");
            }

            @Override
            public void onDeleteRequested(Object tag) {
                events.add("delete");
            }
        });
        setter.findViewById(R.id.btn_add).performClick();
        setter.findViewById(R.id.btn_add).performClick();
        assertEquals("[changed 2, max]", events.toString());

        HtmlTextView text = new HtmlTextView(screen);
        // begin starts the text and each append adds a coloured run; apply puts the combined text
        // on the view, here "消费码：" followed by "8888".
        text.begin(screen, "消费码：", android.R.color.black).append(screen, "8888", android.R.color.holo_orange_dark).apply();
        assertEquals("消费码：8888", text.getText().toString());

        AdjEditText edit = new AdjEditText(screen);
        edit.setEmojiEnabled(true);
        edit.setText("好\uD83D\uDE00");
        assertEquals("", edit.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aFourColumnGridLinesItsWholeFirstRowAndStruckPricesStaySmooth() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NoScrollGridView grid = new NoScrollGridView(screen);
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1,
                new String[]{"开门", "缴费", "报修", "快递", "商城", "活动"}));
        // An exact width of 400 with an unspecified height lets the grid measure all its rows;
        // with 4 columns each column is 100 wide.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 400, grid.getMeasuredHeight());
        final List<Float> topLines = new ArrayList<>();
        // The recording Canvas keeps only lines lying on y = 0, the top edge of the first row. The
        // expected starts 0, 100, 200 and 300 are one line per column of the 400-wide, 4-column
        // grid.
        grid.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (startY == 0 && stopY == 0) {
                    topLines.add(startX);
                }
            }
        });
        assertEquals("[0.0, 100.0, 200.0, 300.0]", topLines.toString());

        int flags = new MidLinedTextView(screen, null).getPaintFlags();
        // Only the two flags of interest are masked out, so any other paint flags the view sets do
        // not affect the check.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG,
                flags & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
    }
}
