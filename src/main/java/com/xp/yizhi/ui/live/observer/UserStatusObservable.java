/*
 * Sends IM user status events, forced offline and expired signature, on to registered listeners
 * through one lazily created instance that the IM holds as its status listener. Each event goes to
 * every observer in registration order, over a copy of the list, so observers may unregister
 * during the callback.
 */
package com.xp.yizhi.ui.live.observer;

import com.tencent.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The one status listener given to the IM: it passes each call on to every observer added.
 */
public class UserStatusObservable implements TIMUserStatusListener {

    private static UserStatusObservable instance;
    private final List<TIMUserStatusListener> observers = new ArrayList<TIMUserStatusListener>();

    private UserStatusObservable() {
    }

    public static synchronized UserStatusObservable getInstance() {
        if (instance == null) {
            instance = new UserStatusObservable();
        }
        return instance;
    }

    public void addObserver(TIMUserStatusListener listener) {
        // A listener already present is not added again, so it hears each event once.
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void deleteObserver(TIMUserStatusListener listener) {
        observers.remove(listener);
    }

    @Override
    public void onForceOffline() {
        for (TIMUserStatusListener listener : new ArrayList<TIMUserStatusListener>(observers)) {
            listener.onForceOffline();
        }
    }

    @Override
    public void onUserSigExpired() {
        for (TIMUserStatusListener listener : new ArrayList<TIMUserStatusListener>(observers)) {
            listener.onUserSigExpired();
        }
    }
}
