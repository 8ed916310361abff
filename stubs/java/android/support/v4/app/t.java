// Stand-in for the obfuscated support class android.support.v4.app.t (no release has it): a pager
// adapter over the fragments that getItem gives, i.e. the real FragmentPagerAdapter.
package android.support.v4.app;

public abstract class t extends FragmentPagerAdapter {
    public t(FragmentManager fm) {
        super(fm);
    }
}
