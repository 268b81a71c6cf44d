/*
 * Carries a typed result with an optional event name, both set only at construction; the
 * one-argument constructor leaves the name null.
 */
package com.quaviro.funsclublib.event;

public class CommonEvents<T> {
    private String mEventsName;
    private T mEventsResult;

    public CommonEvents(String eventsName, T eventsResult) {
        mEventsName = eventsName;
        mEventsResult = eventsResult;
    }

    public CommonEvents(T eventsResult) {
        mEventsResult = eventsResult;
    }

    public String getEventsName() {
        return mEventsName;
    }

    public T getEventsResult() {
        return mEventsResult;
    }
}
