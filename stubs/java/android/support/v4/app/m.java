// Stand-in for the obfuscated support class android.support.v4.app.m (no release has it): a
// FragmentActivity.
package android.support.v4.app;

public class m extends FragmentActivity {
}
