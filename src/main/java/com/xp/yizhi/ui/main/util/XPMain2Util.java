package com.xp.yizhi.ui.main.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.core.common.tools.viewpager.ViewPagerFgmUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.constant.change.DataConsts;
import com.xp.yizhi.constant.change.UIConsts;
import com.xp.yizhi.utils.xp.XPBaseUtil;
import com.xp.yizhi.utils.xp.XPVersionUtil;

/**
 * 主界面的三个页面、底部导航栏和版本检测
 */
public class XPMain2Util extends XPBaseUtil {

    private ViewPager viewPager;
    private ImageView[] ivTabs;
    private TextView[] tvTabs;
    private ViewPagerFgmUtil viewPagerFgmUtil;
    private XPVersionUtil xpVersionUtil;
    private XPMain2UtilCallBack mCallBack;

    public XPMain2Util(Context context, ViewPager viewPager, ImageView ivOne, TextView tvOne,
                       ImageView ivTwo, TextView tvTwo, ImageView ivThree, TextView tvThree) {
        super(context);
        this.viewPager = viewPager;
        ivTabs = new ImageView[]{ivOne, ivTwo, ivThree};
        tvTabs = new TextView[]{tvOne, tvTwo, tvThree};
    }

    /**
     * 选中的按钮换成高亮图标和字体颜色，其余的恢复正常
     */
    public void changeTabBar(int index) {
        for (int i = 0; i < ivTabs.length; i++) {
            ivTabs[i].setImageResource(i == index ? UIConsts.GUIDE_SELECT_ICON[i] : UIConsts.GUIDE_NORMAL_ICON[i]);
            tvTabs[i].setTextColor(getContext().getResources().getColor(
                    i == index ? UIConsts.GUIDE_SELECT_TEXT_COLOR : UIConsts.GUIDE_NORMAL_TEXT_COLOR));
        }
    }

    /**
     * 页面为 UIConsts.GUIDE_FGM；回到首页时刷新首页，进入个人中心时检查登录
     */
    public void initViewPager() {
        Fragment[] fragments = new Fragment[UIConsts.GUIDE_FGM.length];
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = Fragment.instantiate(getContext(), UIConsts.GUIDE_FGM[i].getName());
        }
        viewPagerFgmUtil = new ViewPagerFgmUtil((FragmentActivity) getActivity());
        viewPagerFgmUtil.init(viewPager, fragments, new View[0], new ViewPagerFgmUtil.TabBarCallBack() {
            @Override
            public void changeTabBar(int position) {
                XPMain2Util.this.changeTabBar(position);
                if (mCallBack == null) {
                    return;
                }
                if (position == 0) {
                    mCallBack.upDateHome();
                } else if (position == fragments.length - 1) {
                    mCallBack.checkLogin();
                }
            }
        });
    }

    public void changeViewPagerIndex(int index) {
        viewPagerFgmUtil.changeViewPagerIndex(index);
    }

    /**
     * 启动时检测新版本，已是最新版本时不提示
     */
    public void checkUpdate() {
        if (DataConsts.AUTO_CHECK_VERSION) {
            xpVersionUtil = new XPVersionUtil(getContext(), getContext().getString(R.string.app_name));
            xpVersionUtil.checkVersion(false);
        }
    }

    public void closeMustUpdateDialog() {
        if (xpVersionUtil != null) {
            xpVersionUtil.closeUpdateDialog();
        }
    }

    public void setXPMain2UtilCallBack(XPMain2UtilCallBack callBack) {
        mCallBack = callBack;
    }

    public interface XPMain2UtilCallBack {
        void checkLogin();

        void upDateHome();
    }
}
