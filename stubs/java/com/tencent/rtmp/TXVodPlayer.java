package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Tencent LiteAV VOD player. No decoder or renderer runs here: it fetches the
 * URL it is given, reads the length from the file's MP4 header, raises 2013 when ready and plays
 * on a clock (pause, resume, seek, playback time) until it raises 2006 at the end. A URL that
 * can't be fetched raises -2301, a file without an MP4 header -2303.
 */
public class TXVodPlayer {

    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    public static final int PLAY_ERR_FILE_NOT_FOUND = -2303;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private TXVodPlayConfig mConfig;
    private TXCloudVideoView mPlayerView;
    private int mRenderMode;
    private boolean mHardwareDecode;

    /** Counts startPlay and stopPlay calls, so a late reply of an earlier start is dropped. */
    private int mGeneration;
    private float mDuration;
    /** Seconds played up to mStartedAt. */
    private float mPosition;
    private long mStartedAt;
    private boolean mPlaying;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlaying = false;
            onEvent(PLAY_EVT_PLAY_END);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    /**
     * Render mode and player view are only kept; nothing is drawn into the view.
     */
    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        mPlayerView = playerView;
    }

    /**
     * Only kept, and always true; the LiteAV player returns false where hardware decoding is
     * unavailable.
     */
    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * Always returns 0, so failures come only as events; the whole file is downloaded into memory
     * before 2013 is raised, while the LiteAV player streams it.
     */
    public int startPlay(final String url) {
        stopPlay(true);
        final int generation = mGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int event;
                float duration = -1;
                try {
                    duration = readDuration(fetch(url));
                    event = duration < 0 ? PLAY_ERR_FILE_NOT_FOUND : PLAY_EVT_VOD_PLAY_PREPARED;
                } catch (IOException | RuntimeException e) {
                    event = PLAY_ERR_NET_DISCONNECT;
                }
                final int result = event;
                final float length = duration;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration) {
                            return;
                        }
                        if (result == PLAY_EVT_VOD_PLAY_PREPARED) {
                            mDuration = length;
                            mPosition = 0;
                            start();
                        }
                        onEvent(result);
                    }
                });
            }
        }).start();
        return 0;
    }

    /**
     * A file of Tencent's cloud VOD can't be reached from here, so this start fails as a network
     * error.
     */
    public int startPlay(TXPlayerAuthBuilder authBuilder) {
        stopPlay(true);
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration) {
                    onEvent(PLAY_ERR_NET_DISCONNECT);
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mGeneration++;
        mHandler.removeCallbacks(mEnd);
        mPlaying = false;
        mDuration = 0;
        mPosition = 0;
        return 0;
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPlaybackTime();
            mPlaying = false;
            mHandler.removeCallbacks(mEnd);
        }
    }

    public void resume() {
        if (!mPlaying && mDuration > 0 && mPosition < mDuration) {
            start();
        }
    }

    public void seek(int time) {
        if (mDuration <= 0) {
            return;
        }
        mPosition = Math.max(0, Math.min(time, mDuration));
        if (mPlaying) {
            start();
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public float getDuration() {
        return mDuration;
    }

    public float getCurrentPlaybackTime() {
        if (!mPlaying) {
            return mPosition;
        }
        return Math.min(mDuration, mPosition + (SystemClock.uptimeMillis() - mStartedAt) / 1000f);
    }

    private void start() {
        mHandler.removeCallbacks(mEnd);
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
        mHandler.postDelayed(mEnd, (long) ((mDuration - mPosition) * 1000));
    }

    /**
     * Every event carries an empty Bundle, where the LiteAV player fills in details; only 2013,
     * 2006, -2301 and -2303 are raised, never begin or progress events, and onNetStatus is never
     * called.
     */
    private void onEvent(int event) {
        if (mListener != null) {
            mListener.onPlayEvent(this, event, new Bundle());
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Seconds from the movie header box (mvhd: version, flags, times, timescale, duration), or -1
     * when the file has none.
     */
    private static float readDuration(byte[] file) {
        for (int i = 4; i + 36 <= file.length; i++) {
            if (file[i] == 'm' && file[i + 1] == 'v' && file[i + 2] == 'h' && file[i + 3] == 'd') {
                boolean v1 = file[i + 4] == 1;
                int at = i + (v1 ? 24 : 16);
                long timescale = number(file, at, 4);
                long duration = number(file, at + 4, v1 ? 8 : 4);
                return timescale > 0 ? (float) duration / timescale : -1;
            }
        }
        return -1;
    }

    private static long number(byte[] file, int at, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (file[at + i] & 0xff);
        }
        return value;
    }
}
