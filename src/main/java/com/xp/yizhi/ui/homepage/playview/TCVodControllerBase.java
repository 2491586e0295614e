/*
 * Base view for on-demand video controls. It inflates the vod_controller layout, wires the start,
 * pause, full-screen and seek widgets, and forwards each action to the VodController set through
 * setVodController. Subclasses call initViews from their constructors, and setVodController must
 * be called before any click or seek, because every handler uses mVodController. A tap anywhere
 * else on the view toggles the bottom bar and the title bar; while the bars are shown,
 * mProgressRunnable refreshes the seek bar and time text once a second. Subclasses supply the
 * full-screen action and the time format.
 */
package com.xp.yizhi.ui.homepage.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xp.yizhi.R;

/**
 * 点播播放器控制器基类: 开始按钮, 播放/暂停, 进度条与时间, 全屏切换. 点击控制器显示或隐藏底栏.
 */
public abstract class TCVodControllerBase extends RelativeLayout implements View.OnClickListener {

    protected LayoutInflater mLayoutInflater;
    protected VodController mVodController;

    private TextView tvStartVideo;
    private ImageView ivPause;
    private ImageView ivFullScreen;
    private SeekBar seekBar;
    private TextView tvTime;
    private View llBottom;
    /**
     * Starts false, so the first tap on the controller shows the bars; only onShow and onHide
     * change it.
     */
    private boolean mShowing;

    /**
     * 显示时每秒刷新进度
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposting itself keeps the refresh going until onHide or onDetachedFromWindow
            // removes it; without those removals it would run for as long as the view's handler
            // lives.
            postDelayed(this, 1000);
        }
    };

    public TCVodControllerBase(Context context) {
        super(context);
        // Only the inflater is set up here; the layout is inflated by initViews, which each
        // subclass calls right after super.
        mLayoutInflater = LayoutInflater.from(context);
    }

    public TCVodControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public TCVodControllerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected void initViews() {
        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls below find them.
        mLayoutInflater.inflate(R.layout.vod_controller, this);
        tvStartVideo = findViewById(R.id.tv_start_video);
        ivPause = findViewById(R.id.iv_pause);
        ivFullScreen = findViewById(R.id.iv_full_screen);
        seekBar = findViewById(R.id.seekBar);
        tvTime = findViewById(R.id.tv_time);
        llBottom = findViewById(R.id.ll_bottom);

        // The view's own listener catches taps that miss the child buttons, and these fall into
        // the default branch of onClick.
        setOnClickListener(this);
        tvStartVideo.setOnClickListener(this);
        ivPause.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, to the bar position, which is in the same units
                // as getDuration, then refreshes at once instead of waiting for the next tick.
                mVodController.seekTo(seekBar.getProgress());
                updateProgress();
            }
        });
    }

    public void setVodController(VodController vodController) {
        mVodController = vodController;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_video:
                // 已加载且未播完时继续播放, 否则重新开始
                if (mVodController.getDuration() > 0 && mVodController.getCurrentPlaybackTime() < mVodController.getDuration()) {
                    mVodController.resume();
                } else {
                    // Reached when duration is 0, meaning nothing is loaded, or when playback has
                    // reached the end; for example 45 of 120 resumes above, while 120 of 120
                    // restarts here.
                    mVodController.startVideo();
                }
                break;
            case R.id.iv_pause:
                if (mVodController.isPlaying()) {
                    mVodController.pause();
                } else {
                    mVodController.resume();
                }
                break;
            case R.id.iv_full_screen:
                onFullScreen();
                break;
            default:
                // Any other click, including a tap on the controller itself, toggles the bars.
                if (mShowing) {
                    onHide();
                } else {
                    onShow();
                }
                break;
        }
    }

    private void updateProgress() {
        // Durations come as floats and are rounded to whole units for the bar, for example 59.6
        // becomes 60 and 12.4 becomes 12; the same values feed the time text.
        int duration = Math.round(mVodController.getDuration());
        int current = Math.round(mVodController.getCurrentPlaybackTime());
        // Max is set on every refresh, so the bar follows a duration that only becomes known after
        // loading.
        seekBar.setMax(duration);
        seekBar.setProgress(current);
        tvTime.setText(formattedTime(current) + "/" + formattedTime(duration));
    }

    /**
     * 更新播放/暂停按钮
     */
    public void updatePlayState(boolean isPlaying) {
        // The icon shows the action a tap will take: pause while playing, play otherwise, matching
        // the iv_pause branch of onClick.
        ivPause.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        updateProgress();
    }

    /**
     * 播放结束或停止: 回到开始状态
     */
    public void replayVideo() {
        // Resets the icon and progress, then shows the start button again, so the next tap goes
        // through the resume-or-restart check in onClick.
        updatePlayState(false);
        isStop();
    }

    public void isPlay() {
        // Hides the start button once playback is under way; isStop shows it again.
        tvStartVideo.setVisibility(View.GONE);
    }

    public void isStop() {
        tvStartVideo.setVisibility(View.VISIBLE);
    }

    void onShow() {
        mShowing = true;
        llBottom.setVisibility(VISIBLE);
        ivFullScreen.setVisibility(VISIBLE);
        mVodController.hideTitleBar(false);
        // Removing first keeps a single refresh loop even if onShow runs while one is already
        // posted, and post gives the first refresh without the one-second wait.
        removeCallbacks(mProgressRunnable);
        post(mProgressRunnable);
    }

    void onHide() {
        mShowing = false;
        llBottom.setVisibility(GONE);
        ivFullScreen.setVisibility(GONE);
        // true asks the player to hide its title bar along with the bottom bar.
        mVodController.hideTitleBar(true);
        removeCallbacks(mProgressRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting refresh so it does not keep updating a view that has left the
        // window.
        removeCallbacks(mProgressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 全屏按钮
     */
    abstract void onFullScreen();

    /**
     * Turns a whole count from updateProgress into the text on each side of the slash; each
     * subclass picks the format.
     */
    abstract String formattedTime(long second);

    /**
     * 控制器回调播放器
     */
    public interface VodController {

        /**
         * Receives the play-mode constants the subclasses pass, SuperPlayerConst.PLAYMODE_WINDOW
         * or PLAYMODE_FULLSCREEN.
         */
        void onRequestPlayMode(int requestPlayMode);

        void startVideo();

        void resume();

        void pause();

        /**
         * The unit must match getCurrentPlaybackTime and seekTo, since the seek bar uses all three
         * as one scale.
         */
        float getDuration();

        float getCurrentPlaybackTime();

        void seekTo(int time);

        boolean isPlaying();

        /**
         * true hides the title bar and false shows it.
         */
        void hideTitleBar(boolean isHide);
    }
}
