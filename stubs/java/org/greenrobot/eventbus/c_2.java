// Stand-in for the obfuscated event-bus entry org.greenrobot.eventbus.c_2: a() gives the default
// EventBus, whose c(Object) posts.
package org.greenrobot.eventbus;

public class c_2 {
    public static EventBus a() {
        return EventBus.getDefault();
    }
}
