package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the Tencent LiteAV VOD player listener: events (2013 ready, 2006 end, below 0 an
 * error) and network status, both on the main thread.
 */
public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
