/*
 * Subscribers are kept with their matching methods in registration order. post collects the
 * matches while holding the lock and delivers them after releasing it: at once when already on the
 * main thread, otherwise through a Handler on the main looper. Delivery checks again that each
 * subscriber is still registered, and lets an exception from a subscriber escape to the caller of
 * post or to the main loop, which skips the rest of that round.
 */
package com.quaviro.funsclublib.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内的事件总线。订阅者在register时（重复register不变）按方法名查找public的单参数方法
 * onEventMainThread(事件类型)；post的事件按参数类型分发，并在主线程调用。
 */
public class EventBus {

    /**
     * ThreadMode.MainThread.name() is "MainThread", so the method looked up is onEventMainThread.
     */
    private static final String METHOD_NAME = "onEvent" + ThreadMode.MainThread.name();

    /**
     * volatile lets the double-checked creation in getDefault hand out only a fully built
     * instance.
     */
    private static volatile EventBus defaultInstance;

    /**
     * LinkedHashMap keeps registration order, which is also the delivery order; keys match by the
     * subscriber's equals and hashCode.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<Method>();
        // getMethods lists only public methods, inherited ones included, so a subscriber can take
        // the method from a parent class.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().equals(METHOD_NAME) && method.getParameterTypes().length == 1
                    && (method.getModifiers() & Modifier.STATIC) == 0) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        if (methods.isEmpty()) {
            // A subscriber with no matching method is rejected at once instead of silently never
            // getting events.
            throw new RuntimeException("Subscriber " + subscriber.getClass() + " has no public method " + METHOD_NAME);
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        final List<Object> targets = new ArrayList<Object>();
        final List<Method> methods = new ArrayList<Method>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    // isInstance lets a method that takes a supertype receive subtypes too, and a
                    // null event matches nothing. A subscriber with two matching methods is called
                    // once for each.
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        targets.add(entry.getKey());
                        methods.add(method);
                    }
                }
            }
        }
        // On the main thread delivery ends before post returns; from another thread post returns
        // at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, methods, event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, methods, event);
                }
            });
        }
    }

    private void deliver(List<Object> targets, List<Method> methods, Object event) {
        for (int i = 0; i < targets.size(); i++) {
            Object subscriber = targets.get(i);
            // A subscriber unregistered by an earlier one in this round gets nothing.
            if (!isRegistered(subscriber)) {
                continue;
            }
            try {
                methods.get(i).invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    // The subscriber's own RuntimeException is rethrown unwrapped and any other
                    // cause is wrapped; either way later subscribers in this round get nothing.
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
