package com.tencent.ticsdk;

/**
 * Stand-in for Tencent's TICManager (com.tencent.ticsdk): the classroom SDK's one manager. Its
 * login and classroom members come with those jobs; release drops the manager so that the next
 * getInstance starts afresh.
 */
public class TICManager {

    private static TICManager instance;

    public static synchronized TICManager getInstance() {
        if (instance == null)
            instance = new TICManager();
        return instance;
    }

    public void release() {
        synchronized (TICManager.class) {
            if (instance == this)
                instance = null;
        }
    }
}
