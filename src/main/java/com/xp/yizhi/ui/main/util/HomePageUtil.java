/*
 * Builds the home screen's content: a banner carousel with a page indicator, banner taps routed to
 * detail screens, and requests for recommended courses, live rooms and teachers. initBanner parses
 * the banner reply into bannerList and builds the image URLs into mList in the same order.
 * setBannerListener reads bannerList when a tap happens, so it always sees the list from the
 * latest initBanner call. The request methods pass the raw JSON reply to the caller's callback.
 * Error replies are dropped, so a callback only ever hears about normal replies.
 */
package com.xp.yizhi.ui.main.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.http.okhttp.SimpleCodeResultListener;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.GuideIndexUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.bean.BannerBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.TeacherInfoAct;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.main.act.XPHtmlAct;
import com.xp.yizhi.utils.GlideImageLoader;
import com.xp.yizhi.utils.xp.XPBaseUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePageUtil extends XPBaseUtil {

    private GuideIndexUtil guideIndexUtil;
    private Context mContext;
    /**
     * Parsed banners from the latest initBanner call; read later by the click listener, so it must
     * stay index-aligned with mList.
     */
    private List<BannerBean.List> bannerList = new ArrayList<>();
    private List<String> mList = new ArrayList<>();

    public HomePageUtil(Context context) {
        super(context);
        this.mContext = context;
    }

    public void initBanner(Banner banner, LinearLayout llGuideIndex, JSONObject jsonObject) {
        // The old list is emptied before the field is pointed at the newly parsed one.
        if (bannerList != null && bannerList.size() > 0) {
            bannerList.clear();
        }
        // The banners come from the string under data.list; if parsing yields null, the whole
        // carousel setup below is skipped and the banner keeps its earlier state.
        bannerList = GsonUtil.gsonToList(jsonObject.optJSONObject("data").optString("list"), BannerBean.List.class);
        if (bannerList != null) {
            // mList is handed to the banner. It is emptied first so that images from an earlier
            // response do not stay in front and shift positions away from bannerList.
            if (mList.size() > 0) {
                mList.clear();
            }
            for (int i = 0; i < bannerList.size(); i++) {
                // Entry i of mList is the image URL for bannerList entry i, which is what lets a
                // tapped position index bannerList directly.
                mList.add(BaseCloudApi.getFileUrl(bannerList.get(i).getImage()));
            }
            // A fresh indicator with one entry per banner is made on every call. The page listener
            // reads the field, so it drives the newest indicator.
            guideIndexUtil = new GuideIndexUtil(getContext(), llGuideIndex, R.drawable.op_btn_2,
                    R.drawable.top_btn_007, bannerList.size());
            guideIndexUtil.initGuideIndex();
            banner.setBannerStyle(0);
            banner.setImageLoader(new GlideImageLoader());
            // The images must be set before start(); the loader set just above fetches each URL in
            // mList.
            banner.setImages(mList);
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The selected page index goes straight to the indicator. For three banners
                    // this is 0, 1 or 2.
                    guideIndexUtil.selectIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
            // Runs only after images, loader and page listener are in place.
            banner.start();
        }
    }

    /**
     * 设置轮播图念事件
     *
     * @param banner
     */
    public void setBannerListener(Banner banner) {
        // position indexes bannerList, which has the same order as the images built into mList.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The bounds check drops taps whose position is past the current list, e.g.
                // position 4 after a reply with only 3 banners.
                if (bannerList != null && position < bannerList.size()) {
                    // Types 0 to 2 open a screen with the banner's ids value, and type 3 opens its
                    // link. Any other type does nothing.
                    switch (bannerList.get(position).getType()) {
                        case 0:
                            //直播间
                            LiveInfoAct.actionStart(mContext, bannerList.get(position).getIds());
                            break;
                        case 1:
                            //老师
                            TeacherInfoAct.actionStart(mContext, bannerList.get(position).getIds(), false);
                            break;
                        case 2:
                            //视频
                            VideoInfoAct.actionStart(mContext, bannerList.get(position).getIds(), 1);
                            break;
                        case 3:
                            //H5
                            XPHtmlAct.actionStart(mContext, bannerList.get(position).getLink());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 请求轮播图数据
     */
    public void requestBannerImage(final RequestDataCallBack callBack) {
        // The reply reaches the callback only on the normal path.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAppBanner(new SimpleCodeResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                // Here a null callback is tolerated, and obj is passed on even when it is null.
                if (callBack != null) {
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] args) {

            }
        });
    }

    /**
     * 获取推荐课程
     *
     * @param callBack
     */
    public void initRecommentCourse(final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppRecommentCourse(new SimpleCodeResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                // Only a non-null reply is forwarded; the callback itself must be non-null or this
                // throws.
                if (obj != null) {
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] args) {

            }
        });
    }

    /**
     * 获取推荐直播间
     *
     * @param callBack
     */
    public void initRecommentZbCourse(String sessionId, final RequestDataCallBack callBack) {
        // The session id is passed through unchanged to the live-room request.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppRecommentZbCourse(sessionId, new SimpleCodeResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                // Same rule as the course request: null replies are dropped and the callback must
                // be non-null.
                if (obj != null) {
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] args) {

            }
        });
    }

    /**
     * 获取推荐老师
     *
     * @param callBack
     */
    public void initRecommentTeacher(final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getMuserHttpTool().httpAppRecommentTeacher(new SimpleCodeResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                // Null replies are dropped here too; errors below are ignored.
                if (obj != null) {
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] args) {

            }
        });
    }

}
