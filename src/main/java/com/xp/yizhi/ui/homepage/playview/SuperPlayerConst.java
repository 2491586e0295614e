/*
 * Integer codes used by SuperPlayerView for play state, play mode and screen orientation; each
 * group uses the values 1 and 2.
 */
package com.xp.yizhi.ui.homepage.playview;

/**
 * 定义了SuperPlayerView所有常量
 */
public class SuperPlayerConst {

    //播放状态
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_PAUSE = 2;

    //播放模式
    public static final int PLAYMODE_WINDOW = 1;       // 小窗口模式
    public static final int PLAYMODE_FULLSCREEN = 2;   // 全屏模式

    //屏幕方向
    public static final int ORIENTATION_LANDSCAPE = 1;        // 横屏模式
    public static final int ORIENTATION_PORTRAIT = 2;         // 竖屏模式

}
