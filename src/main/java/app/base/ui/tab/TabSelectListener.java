/*
 * Declares one callback that receives an int index on selection.
 */
package app.base.ui.tab;

public interface TabSelectListener {

    public void onTabSelected(int index);
}
