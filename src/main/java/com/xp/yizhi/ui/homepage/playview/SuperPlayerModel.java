/*
 * Holds playback input for SuperPlayerView: a direct URL, or an app id plus a file id.
 */
package com.xp.yizhi.ui.homepage.playview;

/**
 * 播放器的数据模型
 */
public class SuperPlayerModel {

    public String videoURL;


    //腾讯云的播放模式需要以下数据
    public String fileid; //腾讯云点播的文件ID

    public int appid; //腾讯云点播的应用ID

}
