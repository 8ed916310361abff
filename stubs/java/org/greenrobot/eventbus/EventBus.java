// Stand-in for the event bus org.greenrobot.eventbus.EventBus (the served jar lacks the obfuscated
// c(Object) that the code calls): registered objects get each posted event in their @Subscribe
// methods whose parameter type accepts it, on the main thread for ThreadMode.MAIN.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus defaultBus = new EventBus();

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static EventBus getDefault() {
        return defaultBus;
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : targets) {
            for (Method m : entry.getValue()) {
                if (m.getParameterTypes()[0].isInstance(event)) {
                    deliver(entry.getKey(), m, event);
                }
            }
        }
    }

    /** The obfuscated name of post. */
    public void c(Object event) {
        post(event);
    }

    private void deliver(final Object subscriber, final Method m, final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        if (m.getAnnotation(Subscribe.class).threadMode() == ThreadMode.MAIN && !onMain) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    invoke(subscriber, m, event);
                }
            });
        } else {
            invoke(subscriber, m, event);
        }
    }

    private void invoke(Object subscriber, Method m, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
