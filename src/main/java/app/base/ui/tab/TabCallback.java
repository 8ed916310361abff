/*
 * Declares a boolean query and a no-argument notification for implementers.
 */
package app.base.ui.tab;

public interface TabCallback {

    public boolean canSwitch();

    public void onSwitched();

}
