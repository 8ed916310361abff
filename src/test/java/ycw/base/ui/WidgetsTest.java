package ycw.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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
        DialogUtil.showConfirmDialog(screen, "删除", "确定删除吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("ok");
            }
        }, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.alert_dialog_content_msg)).getText().toString());
        dialog.findViewById(R.id.alert_dialog_btnOK).performClick();
        assertEquals("[ok]", clicks.toString());
        assertFalse(dialog.isShowing());

        assertTrue(DialogUtil.requireNetwork(screen, true, null));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof LoadingDialog && waiting.isShowing());
        DialogUtil.requireNetwork(screen, false, null);
        assertFalse(waiting.isShowing());
    }

    @Test
    public void formWidgetsCountBuildTextAndRefuseEmoji() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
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
        text.begin(screen, "消费码：", android.R.color.black).append(screen, "8888", android.R.color.holo_orange_dark).apply();
        assertEquals("消费码：8888", text.getText().toString());

        AdjEditText edit = new AdjEditText(screen);
        edit.setEmojiEnabled(true);
        edit.setText("好\uD83D\uDE00");
        assertEquals("", edit.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }
}
