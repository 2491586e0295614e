package com.xp.yizhi.constant.change;

import com.xp.yizhi.R;
import com.xp.yizhi.ui.main.fgm.HomePageFgm;
import com.xp.yizhi.ui.main.fgm.LiveFgm;
import com.xp.yizhi.ui.main.fgm.UserCenterFgm;

/**
 * 界面及其他常量
 *
 *
 */
public class UIConsts {

    /** 下拉刷新背景色  */
    public static final int REFRESH_BG_COLOR = R.color.white;
    /** 下拉刷新字体色  */
    public static final int REFRESH_FONT_COLOR = R.color.color262626;

    /** 引导页指示图的正常显示图标 {@code GUIDE_INDEX_NORMAL_BG}*/
    public static final int GUIDE_INDEX_NORMAL_BG = R.drawable.bg_guide_index_normal;

    /** 引导页指示图的高亮显示图标 {@code GUIDE_INDEX_SELECT_BG}*/
    public static final int GUIDE_INDEX_SELECT_BG = R.drawable.bg_guide_index_select;

    /** 引导页导航条三个选择按钮的图标  {@code GUIDE_IMAGE}*/
    public static final int[] GUIDE_IMAGE = new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher};

    /** 引导页导航条三个选择按钮，分别跳转到的界面 {@code GUIDE_FGM}*/
    public static final Class[] GUIDE_FGM=new Class[]{
            HomePageFgm.class,
            LiveFgm.class,
            UserCenterFgm.class
    };

    /** 引导页导航条三个选择按钮，分别跳转后的标题 {@code GUIDE_NAME}*/
    public static final String[] GUIDE_NAME = new String[]{
            "首页",
            "直播",
            "个人中心"
    };

    /** 正常字体颜色 {@link #GUIDE_NORMAL_TEXT_COLOR} */
    public static final int GUIDE_NORMAL_TEXT_COLOR = R.color.colorB7B7B7;

    /** 高亮字体颜色 {@link #GUIDE_SELECT_TEXT_COLOR} */
    public static final int GUIDE_SELECT_TEXT_COLOR = R.color.colorA1B5A6;

    /** 导航栏，选中时的图标  {@link #GUIDE_SELECT_ICON}*/
    public static final int[] GUIDE_SELECT_ICON = new int[]{R.drawable.nav_icon_1, R.drawable.nav_icon_200, R.drawable.bottom_icon_3};

    /** 导航栏，正常时的图标  {@link #GUIDE_NORMAL_ICON}*/
    public static final int[] GUIDE_NORMAL_ICON = new int[]{R.drawable.nav_icon_199, R.drawable.nav_icon_2, R.drawable.nav_icon_3};
}
