/*
 * Shows three course tabs (videos, live sessions and reservations) as fragments in a ViewPager,
 * with a TextView header for each. ViewPagerFgmUtil reports page changes through changeTabBar,
 * which updates currentType and restyles the headers. initViewPager must run before
 * changeLayoutType, because it fills the views array that the restyling loops over.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.viewpager.ViewPagerFgmUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.ui.usercenter.fgm.MyLiveFgm;
import com.xp.yizhi.ui.usercenter.fgm.MyReservationFgm;
import com.xp.yizhi.ui.usercenter.fgm.MyVideoFgm;

public class MyCourseAct extends MyTitleBarActivity {


    /**
     * These indexes match the order of both the fragments array and the views array.
     */
    private final static int MY_VIDEO = 0;
    private final static int MY_LIVE = 1;
    private final static int MY_RESERVATION = 2;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_my_video)
    TextView tvMyVideo;
    @BindView(R.id.tv_my_live)
    TextView tvMyLive;
    @BindView(R.id.tv_my_reservation)
    TextView tvMyReservation;

    private ViewPagerFgmUtil viewPagerFgmUtil;

    private View[] views;
    /**
     * Starts on MY_VIDEO, so the first restyle in init highlights the video header.
     */
    private int currentType = MY_VIDEO;

    private MyVideoFgm myVideoFgm;
    private MyLiveFgm myLiveFgm;
    private MyReservationFgm myReservationFgm;

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的");
    }

    @Override
    protected void init() {
        initViewPager();
        // Applies the starting highlight once the views array exists.
        changeLayoutType();
    }

    private void initViewPager() {
        viewPagerFgmUtil = new ViewPagerFgmUtil(this);

        myVideoFgm = new MyVideoFgm();
        myLiveFgm = new MyLiveFgm();
        myReservationFgm = new MyReservationFgm();

        Fragment[] fragments = {myVideoFgm, myLiveFgm, myReservationFgm};
        // Kept in the same order as fragments, so a page position is also the index of its header.
        views = new TextView[]{tvMyVideo, tvMyLive, tvMyReservation};

        viewPagerFgmUtil.init(viewPager, fragments, views, new ViewPagerFgmUtil.TabBarCallBack() {
            @Override
            public void changeTabBar(int position) {
                // A repeated report of the tab already selected causes no restyle.
                if (currentType != position) {
                    currentType = position;
                    changeLayoutType();
                }
            }
        });

    }

    private void changeLayoutType() {
        changeLayoutIndex(currentType);
    }

    /**
     * The parameter shadows the field. With currentType 1, tvMyLive gets colorC21419 at size 14,
     * and tvMyVideo and tvMyReservation get colorB7B7B7 at 12.5.
     */
    private void changeLayoutIndex(int currentType) {
        for (int i = 0; i < views.length; i++) {
            if (currentType == i) {
                ((TextView) views[i]).setTextColor(getResources().getColor(R.color.colorC21419));
                ((TextView) views[i]).setTextSize(14);
            } else {
                ((TextView) views[i]).setTextColor(getResources().getColor(R.color.colorB7B7B7));
                ((TextView) views[i]).setTextSize(12.5f);
            }
        }
    }

    /**
     * Starts the screen with an empty bundle.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyCourseAct.class, bundle);
    }

}
