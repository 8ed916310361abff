// Stand-in for org.greenrobot.eventbus.ThreadMode (part of the small event bus in this package).
package org.greenrobot.eventbus;

public enum ThreadMode {
    POSTING, MAIN
}
