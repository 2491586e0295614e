/*
 * Small control layer over a live video view: it inflates a layout holding a start button and a
 * full-screen toggle, and forwards their taps to the mLiveController inherited from its base
 * class. The owner drives it from outside. isPlay and isStop hide or show the start button, and
 * isFillOrWindow reports the current screen mode, which decides what the toggle requests. onShow
 * and onHide keep the toggle and the title bar in step.
 */
package com.xp.yizhi.ui.live.liveview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.yizhi.R;

public class TCLiveControllerSmall extends TCLiveControllerBase implements View.OnClickListener {

	private TextView tvStartLiveVideo;
	private ImageView ivFullScreen;
	
	/**
	 * Set only through isFillOrWindow, never by this class itself, so the toggle acts on whatever
	 * mode the owner last reported.
	 */
	private boolean fillOrWindow=false;
	
	public TCLiveControllerSmall(Context context) {
		super(context);
		initViews();
	}

	public TCLiveControllerSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TCLiveControllerSmall(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Inflating into this view makes the buttons its children, so the lookups below succeed.
		// Every constructor calls this after super, which must already have set mLayoutInflater.
		mLayoutInflater.inflate(R.layout.live_controller_small, this);
		tvStartLiveVideo = findViewById(R.id.tv_start_live_video);
		ivFullScreen = findViewById(R.id.tv_full_screan);

		tvStartLiveVideo.setOnClickListener(this);
		ivFullScreen.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击开始播放
		case R.id.tv_start_live_video:
			startLiveVideo();
			break;
			//点击全屏显示
		case R.id.tv_full_screan:
			//如果为填充模式就切换模式
			if(fillOrWindow){
				windowScreen();
			}else{
				fullScreen();//点击全屏，切换屏幕模式为填充模式
			}
			break;
		default:
			break;
		}
	}

	private void fullScreen() {
		mLiveController.onRequestPlayMode(2);
	}

	public void windowScreen() {
		mLiveController.onRequestPlayMode(1);
	}

	private void startLiveVideo() {
		mLiveController.startVideo();
	}

	public void isPlay() {
		tvStartLiveVideo.setVisibility(View.GONE);
	}

	public void isStop() {
			tvStartLiveVideo.setVisibility(View.VISIBLE);
	}

	public void isFillOrWindow(boolean fillOrWindow) {
		this.fillOrWindow = fillOrWindow;
	}

	@Override
	void onHide() {
		isShowing = false;
		ivFullScreen.setVisibility(GONE);
		mLiveController.hideTitleBar(true);

	}

	@Override
	void onShow() {
		isShowing = true;
		ivFullScreen.setVisibility(VISIBLE);
		mLiveController.hideTitleBar(false);
	}

}
