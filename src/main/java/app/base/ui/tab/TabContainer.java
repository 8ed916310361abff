/*
 * A LinearLayout subclass with only the Context constructor and no added behavior.
 */
package app.base.ui.tab;

import android.content.Context;
import android.widget.LinearLayout;

public class TabContainer extends LinearLayout {

    public TabContainer(Context context) {
        super(context);
    }
}
