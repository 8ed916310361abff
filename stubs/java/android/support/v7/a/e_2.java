// Stand-in for the obfuscated support class android.support.v7.a.e_2 (no release has it): a plain
// Activity.
package android.support.v7.a;

import android.app.Activity;

public class e_2 extends Activity {
}
