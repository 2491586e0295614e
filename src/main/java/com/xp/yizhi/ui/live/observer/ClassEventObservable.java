/*
 * Sends classroom events on to registered listeners. One lazily created instance is given to the
 * classroom as its listener; observers join with addObserver and leave with deleteObserver. Each
 * broadcast iterates over a copy of the list, so an observer may remove itself or another during a
 * callback without a ConcurrentModificationException. The timestamp request is the one event that
 * goes to a single observer.
 */
package com.xp.yizhi.ui.live.observer;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.listener.IClassEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The one classroom event listener given to the classroom: it passes each event on to every
 * observer added.
 */
public class ClassEventObservable implements IClassEventListener {

    private static ClassEventObservable instance;
    /**
     * Kept in registration order, which decides who answers onRecordTimestampRequest.
     */
    private final List<IClassEventListener> observers = new ArrayList<IClassEventListener>();

    private ClassEventObservable() {
    }

    /**
     * synchronized makes sure only one instance is created, even when the first calls come from
     * several threads.
     */
    public static synchronized ClassEventObservable getInstance() {
        if (instance == null) {
            instance = new ClassEventObservable();
        }
        return instance;
    }

    public void addObserver(IClassEventListener listener) {
        // A listener already present, by equals, is skipped, so adding it twice still gives one
        // callback per event.
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void deleteObserver(IClassEventListener listener) {
        // Removing a listener that is not registered does nothing.
        observers.remove(listener);
    }

    @Override
    public void onLiveVideoDisconnect(int errCode, String errMsg) {
        for (IClassEventListener listener : new ArrayList<IClassEventListener>(observers)) {
            listener.onLiveVideoDisconnect(errCode, errMsg);
        }
    }

    @Override
    public void onClassroomDestroy() {
        for (IClassEventListener listener : new ArrayList<IClassEventListener>(observers)) {
            listener.onClassroomDestroy();
        }
    }

    @Override
    public void onMemberJoin(List<String> users) {
        for (IClassEventListener listener : new ArrayList<IClassEventListener>(observers)) {
            listener.onMemberJoin(users);
        }
    }

    @Override
    public void onMemberQuit(List<String> users) {
        for (IClassEventListener listener : new ArrayList<IClassEventListener>(observers)) {
            listener.onMemberQuit(users);
        }
    }

    /**
     * Only the first observer answers the time request, so the callback is answered once.
     */
    @Override
    public void onRecordTimestampRequest(ILiveCallBack<Long> callBack) {
        // With no observers the callback is never invoked, so the caller gets no answer.
        if (!observers.isEmpty()) {
            observers.get(0).onRecordTimestampRequest(callBack);
        }
    }
}
