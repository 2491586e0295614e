package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's message: a list of elements and the time it was made, in
 * seconds.
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    private long timestamp = System.currentTimeMillis() / 1000;

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    /**
     * Only stored in this stub; the IM SDK applies it to offline pushes of the sent message.
     */
    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public long timestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "TIMMessage{elements=" + elements.size() + ", timestamp=" + timestamp + "}";
    }
}
