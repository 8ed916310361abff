package almedex.adjcommon.utils.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import almedex.adjcommon.R;

/**
 * Stand-in for the camera QR scanner (a device): the code's text is typed in, and is returned as
 * the String extra "result" with RESULT_OK, as a scan would return it. The field's id is edt_code.
 */
public class ScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setId(R.id.edt_code);
		input.setHint("二维码内容");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					setResult(RESULT_OK, new Intent().putExtra("result", text));
					finish();
				}
			}
		});
		layout.addView(input);
		layout.addView(ok);
		setContentView(layout);
	}
}
