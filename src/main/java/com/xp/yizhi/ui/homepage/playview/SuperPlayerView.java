/*
 * Wraps a Tencent TXVodPlayer in a RelativeLayout that holds a video surface and one of two
 * controller overlays, small for window mode and large for fullscreen. Each constructor builds the
 * views first and then the player, which renders into that surface. Both overlays report user
 * actions through the shared mVodController, which drives the player, keeps the play state, and
 * swaps layouts and screen orientation between modes. The host receives mode and start events
 * through SuperVideoViewCallBack, which must be set before a mode switch, and forwards its
 * lifecycle via onPause, onResume and onDestroy.
 */
package com.xp.yizhi.ui.homepage.playview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.xp.core.common.widget.toast.MyToast;
import com.xp.yizhi.R;

import java.lang.reflect.Constructor;

/**
 * 点播超级播放器，支持小窗口和全屏两种播放模式。
 */

public class SuperPlayerView extends RelativeLayout {
    private Context mContext;
    private ViewGroup mRootView;  //最外层的View
    private TXVodPlayer mVodPlayer;//点播的控制器
    private TXVodPlayConfig mVodPlayConfig;

    private TXCloudVideoView mTXCloudVideoView;//视频渲染的View
    private TCVodControllerSmall mVodControllerSmall;//点播UI控制器小窗口模式
    private TCVodControllerLarge mVodControllerLarge;//点播UI控制器全屏模式

    private ViewGroup.LayoutParams mLayoutParamWindowMode;
    private ViewGroup.LayoutParams mLayoutParamFullScreenMode;
    private RelativeLayout.LayoutParams mVodControllerSmallParams;
    private RelativeLayout.LayoutParams mVodControllerLargeParams;

    private SuperVideoViewCallBack mCallBack;

    /**
     * Starts in window mode, so initView adds the small controller; only onRequestPlayMode changes
     * this value.
     */
    private int mPlayMode = SuperPlayerConst.PLAYMODE_WINDOW;
    private int mCurrentPlayState = SuperPlayerConst.PLAYSTATE_PLAY;

    /**
     * Set when a URL playback starts and stays true afterwards; onDestroy and stopSuperPlayerView
     * act only when it is true.
     */
    private boolean isPlay = false;


    public SuperPlayerView(Context context) {
        super(context);
        // initView must come first because initVodPlayer attaches the player to mTXCloudVideoView.
        initView(context);
        initVodPlayer(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initVodPlayer(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initVodPlayer(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, only as a source for its three child views.
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.super_vod_player_view, null);

        mTXCloudVideoView = mRootView.findViewById(R.id.cloud_video_view);
        mVodControllerLarge = mRootView.findViewById(R.id.controller_large);
        mVodControllerSmall = mRootView.findViewById(R.id.controller_small);
        mVodControllerSmallParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mVodControllerLargeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // mVodController is a field initializer, and Java runs field initializers before the
        // constructor body, so it is already set here.
        mVodControllerLarge.setVodController(mVodController);
        mVodControllerSmall.setVodController(mVodController);

        this.removeAllViews();

        // The children are detached from the inflated root first, because Android refuses to add a
        // view that already has a parent.
        mRootView.removeView(mTXCloudVideoView);
        mRootView.removeView(mVodControllerSmall);
        mRootView.removeView(mVodControllerLarge);
        this.addView(mTXCloudVideoView);

        if (mPlayMode == SuperPlayerConst.PLAYMODE_WINDOW) {
            this.addView(mVodControllerSmall);
            mVodControllerSmall.onHide();
        } else if (mPlayMode == SuperPlayerConst.PLAYMODE_FULLSCREEN) {
            this.addView(mVodControllerLarge);
            mVodControllerLarge.onHide();
        }
        // Deferred with post so that the parent's layout params exist when it runs; in window mode
        // they are saved to restore later.
        this.post(new Runnable() {
            @Override
            public void run() {

                if (mPlayMode == SuperPlayerConst.PLAYMODE_WINDOW) {
                    //小窗口模式下记录父控件的布局参数
                    mLayoutParamWindowMode = getLayoutParams();
                }
                try {
                    //用父控件布局参数的类型构造全屏参数
                    Class layoutParamClazz = getLayoutParams().getClass();
                    // Fullscreen params are built by reflection from the same LayoutParams
                    // subclass the parent uses, with MATCH_PARENT in both directions, so
                    // setLayoutParams later gets a type the parent accepts. If this fails,
                    // mLayoutParamFullScreenMode stays null and fullscreen requests are ignored.
                    Constructor constructor = layoutParamClazz.getDeclaredConstructor(int.class, int.class);
                    mLayoutParamFullScreenMode = (ViewGroup.LayoutParams) constructor.newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initVodPlayer(Context context) {
        mVodPlayer = new TXVodPlayer(context);
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        mVodPlayConfig = new TXVodPlayConfig();
        // The cache folder is under external storage; maximum cache items, render mode and
        // hardware decoding come from the SuperPlayerGlobalConfig singleton.
        mVodPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/yizhicache");
        mVodPlayConfig.setMaxCacheItems(prefs.maxCacheItem);
        mVodPlayer.setConfig(mVodPlayConfig);
        mVodPlayer.setRenderMode(prefs.renderMode);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mVodPlayer.enableHardwareDecode(prefs.enableHWAcceleration);

        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                switch (event) {
                    // Both overlays are updated because only one is attached at a time, yet either
                    // may be shown after a mode switch.
                    case 2006://播放结束
                        mVodControllerSmall.updatePlayState(false);
                        mVodControllerLarge.updatePlayState(false);
                        mVodControllerSmall.replayVideo();
                        mVodControllerLarge.replayVideo();
                        break;
                    case 2013: //点播加载完成
                        mVodControllerSmall.updatePlayState(true);
                        mVodControllerLarge.updatePlayState(true);
                        break;
                }
                //负值为错误事件
                if (event < 0) {
                    // Any negative event stops the player and marks both overlays as not playing;
                    // mCurrentPlayState is left as it was.
                    mVodPlayer.stopPlay(true);
                    mVodControllerSmall.updatePlayState(false);
                    mVodControllerLarge.updatePlayState(false);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }


        });
    }


    /**
     * 通过地址播放视频
     *
     * @param model 包含视频播放地址
     */
    public void playWithSuperPlayerMode(SuperPlayerModel model) {
        // model must be non-null; a null or empty URL only shows the toast and leaves isPlay
        // unchanged.
        if (!TextUtils.isEmpty(model.videoURL)) {
            mVodPlayer.startPlay(model.videoURL);
            isPlay = true;
        } else {
            MyToast.showToast(mContext, "播放地址有误");
        }


    }

    /**
     * 播放视频
     *
     * @param model appid：点播的Appid；fileId：视频的id
     */
    private void playWithFileId(SuperPlayerModel model) {
        TXPlayerAuthBuilder authBuilder = new TXPlayerAuthBuilder();
        authBuilder.setAppId(model.appid);
        authBuilder.setFileId(model.fileid);
        mVodPlayer.startPlay(authBuilder);
    }

    /**
     * 播放器当前处于暂停还是播放的状态
     *
     * @return 状态
     */
    public int getPlayState() {
        // Changed only by the resume and pause callbacks in mVodController, so it reads
        // PLAYSTATE_PLAY before either has run.
        return mCurrentPlayState;
    }


    /**
     * 获取当前的播放模式
     *
     * @return 播放模式
     */
    public int getPlayMode() {
        return mPlayMode;
    }


    /**
     * 回退手势事件
     */
    public void BackPressed() {
        // Uses the same mode switch as the overlays, so it does nothing when the view is already
        // in window mode.
        mVodController.onRequestPlayMode(SuperPlayerConst.PLAYMODE_WINDOW);
    }


    /**
     * 播放器onPause事件
     */
    public void onPause() {
        if (mVodPlayer != null)
            mVodPlayer.pause();
    }

    public void onResume() {
        if (mVodPlayer != null)
            mVodPlayer.resume();
    }

    /**
     * 播放器onDestroy事件
     */
    public void onDestroy() {
        // Only after URL playback has started does this stop the player and destroy the video
        // surface.
        if (isPlay && mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
            mTXCloudVideoView.onDestroy();
        }

    }

    public void stopSuperPlayerView() {
        // Stops playback and puts both overlays into their replay state; isPlay stays true, so a
        // later onDestroy still stops the player.
        if (isPlay && mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
            mVodControllerLarge.replayVideo();
            mVodControllerSmall.replayVideo();
        }
    }

    /**
     * mContext must be an Activity, because both branches cast it to change the window's
     * fullscreen flag and the requested orientation.
     */
    private void rotateScreenOrientation(int orientation) {
        switch (orientation) {
            case SuperPlayerConst.ORIENTATION_LANDSCAPE:
                ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case SuperPlayerConst.ORIENTATION_PORTRAIT:
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                break;
        }
    }

    /**
     * A single callback shared by both overlays, so window and fullscreen controls drive the same
     * player and the same state.
     */
    private TCVodControllerBase.VodController mVodController = new TCVodControllerBase.VodController() {
        @Override
        public void onRequestPlayMode(int requestPlayMode) {
            //需要切换模式
            if (mPlayMode != requestPlayMode) {
                // mPlayMode changes only after a switch completes; if the matching saved layout
                // params are null, the method returns early and the mode stays as it was.
                if (requestPlayMode == SuperPlayerConst.PLAYMODE_FULLSCREEN) {
                    if (mLayoutParamFullScreenMode == null) {
                        return;
                    }
                    // Swaps the overlays, applies the fullscreen params, turns to landscape,
                    // starts with the overlay hidden and asks the host to hide its other layout.
                    removeView(mVodControllerSmall);
                    addView(mVodControllerLarge, mVodControllerLargeParams);
                    //横屏
                    setLayoutParams(mLayoutParamFullScreenMode);
                    rotateScreenOrientation(SuperPlayerConst.ORIENTATION_LANDSCAPE);
                    mVodControllerLarge.onHide();
                    mCallBack.hideLayout(true);
                } else if (requestPlayMode == SuperPlayerConst.PLAYMODE_WINDOW) {
                    if (mLayoutParamWindowMode == null) {
                        return;
                    }
                    // The reverse path restores the params saved in the posted runnable and
                    // returns to portrait.
                    removeView(mVodControllerLarge);
                    addView(mVodControllerSmall, mVodControllerSmallParams);
                    //竖屏
                    setLayoutParams(mLayoutParamWindowMode);
                    rotateScreenOrientation(SuperPlayerConst.ORIENTATION_PORTRAIT);
                    mVodControllerSmall.onHide();
                    mCallBack.hideLayout(false);
                }
                mPlayMode = requestPlayMode;
            }
        }

        @Override
        public void startVideo() {
            mCallBack.startVideo();
        }

        @Override
        public void resume() {
            if (mVodPlayer != null) {
                mVodPlayer.resume();
            }
            // resume and pause keep mCurrentPlayState and both overlays' play state in step, then
            // notify the overlays again through isPlay or isStop.
            mCurrentPlayState = SuperPlayerConst.PLAYSTATE_PLAY;
            mVodControllerSmall.updatePlayState(true);
            mVodControllerLarge.updatePlayState(true);
            isPlay();
        }

        @Override
        public void pause() {
            if (mVodPlayer != null) {
                mVodPlayer.pause();
            }
            mCurrentPlayState = SuperPlayerConst.PLAYSTATE_PAUSE;
            mVodControllerSmall.updatePlayState(false);
            mVodControllerLarge.updatePlayState(false);
            isStop();
        }

        @Override
        public float getDuration() {
            return mVodPlayer.getDuration();
        }

        @Override
        public float getCurrentPlaybackTime() {
            return mVodPlayer.getCurrentPlaybackTime();
        }

        @Override
        public void seekTo(int time) {
            if (mVodPlayer != null) {
                mVodPlayer.seek(time);
            }
        }

        @Override
        public boolean isPlaying() {
            return mVodPlayer.isPlaying();
        }

        @Override
        public void hideTitleBar(boolean isHide) {
            // Forwarded only when a host callback has been set.
            if (mCallBack != null) {
                mCallBack.hideTitleBar(isHide);
            }
        }
    };

    public interface SuperVideoViewCallBack {

        void hideTitleBar(boolean isHide);

        void hideLayout(boolean isHide);

        void startVideo();

    }

    public void setSuperVideoViewCallBack(SuperVideoViewCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Forwards to both overlays so that the hidden one is already in step when the modes swap.
     */
    public void isPlay() {
        mVodControllerLarge.isPlay();
        mVodControllerSmall.isPlay();
    }

    public void isStop() {
        mVodControllerLarge.isStop();
        mVodControllerSmall.isStop();
    }
}
