/*
 * Home tab screen that loads a banner, two recommended video courses, two recommended live courses
 * and two recommended teachers through HomePageUtil, then fills fixed pairs of views from the
 * first two entries of each response. Each request takes a RequestDataCallBack whose onSuccess
 * parses the JSON "data" field with Gson into one of the list fields. The click handler reads
 * those same lists later to pick the item to open. Views are bound and the EventBus subscription
 * is registered in onCreateView, and it is dropped in onDestroyView. An UPDATE_HOME event reruns
 * all four requests, and banner autoplay follows onStart and onStop.
 */
package com.xp.yizhi.ui.main.fgm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.RecommentCourseBean;
import com.xp.yizhi.bean.RecommentTeacherBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.TeacherInfoAct;
import com.xp.yizhi.ui.homepage.act.TeacherListAct;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.homepage.act.VideoTutorialAct;
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.main.util.HomePageUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomePageFgm extends MyTitleBarFragment {

    Unbinder unbinder;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_guide_index)
    LinearLayout llGuideIndex;
    @BindView(R.id.iv_teach_one)
    CircleImageView ivTeachOne;
    @BindView(R.id.tv_teach_price_one)
    TextView tvTeachPriceOne;
    @BindView(R.id.tv_teach_content_one)
    TextView tvTeachContentOne;
    @BindView(R.id.iv_teacher_one)
    CircleImageView ivTeacherOne;
    @BindView(R.id.tv_teacher_price_one)
    TextView tvTeacherPriceOne;
    @BindView(R.id.tv_teacher_content_one)
    TextView tvTeacherContentOne;
    @BindView(R.id.iv_teach_two)
    CircleImageView ivTeachTwo;
    @BindView(R.id.tv_teach_price_two)
    TextView tvTeachPriceTwo;
    @BindView(R.id.tv_teach_content_two)
    TextView tvTeachContentTwo;
    @BindView(R.id.iv_teacher_two)
    CircleImageView ivTeacherTwo;
    @BindView(R.id.tv_teacher_price_two)
    TextView tvTeacherPriceTwo;
    @BindView(R.id.tv_teacher_content_two)
    TextView tvTeacherContentTwo;
    @BindView(R.id.iv_live_one)
    CircleImageView ivLiveOne;
    @BindView(R.id.tv_live_price_one)
    TextView tvLivePriceOne;
    @BindView(R.id.tv_live_content_one)
    TextView tvLiveContentOne;
    @BindView(R.id.tv_count1)
    TextView tvCount1;
    @BindView(R.id.iv_live_two)
    CircleImageView ivLiveTwo;
    @BindView(R.id.tv_live_price_two)
    TextView tvLivePriceTwo;
    @BindView(R.id.tv_count2)
    TextView tvCount2;
    @BindView(R.id.tv_live_content_two)
    TextView tvLiveContentTwo;
    /**
     * Created in init and shared by all request methods, the banner setup and updateHome.
     */
    private HomePageUtil homePageUtil;
    /**
     * These lists start empty so the size guards in onViewClicked pass safely before any response
     * arrives. Each successful response replaces the whole list instead of appending to it.
     */
    List<RecommentCourseBean> courseList = new ArrayList<>();
    List<RecommentCourseBean> liveList = new ArrayList<>();
    List<RecommentTeacherBean> teacherList = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View v) {
        // Built from the host activity, so init must run while the fragment is attached.
        homePageUtil = new HomePageUtil(getActivity());
        initBanner();
        // The listener goes on the banner at once, while the images arrive later through the
        // initBanner callback, so the two steps do not depend on each other.
        homePageUtil.setBannerListener(banner);
        initRecommentCourse();
        initRecommentZbCourse();
        initRecommentTeacher();
    }

    private void initBanner() {
        homePageUtil.requestBannerImage(new RequestDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cast assumes the callback delivers a JSONObject. Banner images and the
                // indicator container are filled from it together.
                homePageUtil.initBanner(banner,llGuideIndex,(JSONObject) data);
            }
        });
    }

    private void initRecommentCourse() {
        homePageUtil.initRecommentCourse(new RequestDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                // Only the first two items are shown. Any extra items are stored but never
                // displayed.
                courseList = GsonUtil.gsonToList(jsonObject.optString("data"), RecommentCourseBean.class);
                // With one item, only slot one is filled. Slot two keeps its layout defaults, or
                // its values from an earlier refresh.
                if (courseList.size() >= 1) {
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(courseList.get(0).getImage()), R.drawable.bg, ivTeachOne);
                    tvTeachContentOne.setText(courseList.get(0).getTitle());
                    // Type 0 means a paid course: red rounded background and "￥" plus price, so a
                    // price of 99 shows "￥99". Any other type shows the free label on the plain
                    // background.
                    tvTeachPriceOne.setBackgroundResource(courseList.get(0).getType() == 0 ? R.drawable.fillet_all_a6bbaa_25radius_red : R.drawable.fillet_all_a6bbaa_25radius);
                    tvTeachPriceOne.setText(courseList.get(0).getType() == 0 ? "￥" + courseList.get(0).getPrice() : "免费");
                   }
                if (courseList.size() >= 2) {
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(courseList.get(1).getImage()), R.drawable.bg, ivTeachTwo);
                    tvTeachContentTwo.setText(courseList.get(1).getTitle());
                    tvTeachPriceTwo.setText(courseList.get(1).getType() == 0 ? "￥" + courseList.get(1).getPrice() : "免费");
                    tvTeachPriceTwo.setBackgroundResource(courseList.get(1).getType() == 0 ? R.drawable.fillet_all_a6bbaa_25radius_red : R.drawable.fillet_all_a6bbaa_25radius);

                }
            }
        });
    }

    private void initRecommentZbCourse() {
        // Passes an empty string when the no-dialog session id is empty. Otherwise it passes
        // getSessionId(), so the session check and the value sent come from different getters.
        homePageUtil.initRecommentZbCourse(StringUtil.isEmpty(getNoDialogSessionId())?"":getSessionId(),new RequestDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                liveList = GsonUtil.gsonToList(jsonObject.optString("data"), RecommentCourseBean.class);
                if (liveList.size() >= 1) {
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(liveList.get(0).getImage()), R.drawable.bg, ivLiveOne);
                    tvLiveContentOne.setText(liveList.get(0).getTitle());
                    // The online count is a number, so it goes through String.valueOf. Passing an
                    // int to setText would be read as a resource id instead.
                    tvCount1.setText(String.valueOf(liveList.get(0).getOnline()));
                    tvLivePriceOne.setText(liveList.get(0).getType() == 0 ? "￥" + liveList.get(0).getPrice() : "免费");
                    // The price and background use the same type-0 rule as the video course slots.
                    tvLivePriceOne.setBackgroundResource(liveList.get(0).getType() == 0 ? R.drawable.fillet_all_a6bbaa_25radius_red : R.drawable.fillet_all_a6bbaa_25radius);
                   }
                if (liveList.size() >= 2) {
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(liveList.get(1).getImage()), R.drawable.bg, ivLiveTwo);
                    tvLiveContentTwo.setText(liveList.get(1).getTitle());
                    tvCount2.setText(String.valueOf(liveList.get(1).getOnline()));
                    tvLivePriceTwo.setText(liveList.get(1).getType() == 0 ? "￥" + liveList.get(1).getPrice() : "免费");
                    tvLivePriceTwo.setBackgroundResource(liveList.get(1).getType() == 0 ? R.drawable.fillet_all_a6bbaa_25radius_red : R.drawable.fillet_all_a6bbaa_25radius);
                }
            }
        });
    }

    private void initRecommentTeacher() {
        homePageUtil.initRecommentTeacher(new RequestDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                // Teacher entries use a separate bean, with head, realName, introduce and userId
                // fields.
                teacherList = GsonUtil.gsonToList(jsonObject.optString("data"), RecommentTeacherBean.class);
                if (teacherList.size() >= 1) {
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(teacherList.get(0).getHead()), R.drawable.bg, ivTeacherOne);
                    // Here the view named for price shows the teacher's real name, and the content
                    // view shows the introduction.
                    tvTeacherPriceOne.setText(teacherList.get(0).getRealName());
                    tvTeacherContentOne.setText(teacherList.get(0).getIntroduce());
                 }
                if (teacherList.size() >= 2) {
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(teacherList.get(1).getHead()), R.drawable.bg, ivTeacherTwo);
                    tvTeacherPriceTwo.setText(teacherList.get(1).getRealName());
                    tvTeacherContentTwo.setText(teacherList.get(1).getIntroduce());
                 }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started, and onStop stops it again.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * One handler serves all twelve clickable ids. Several of them lead to the same place: the
     * "more" links and the shortcut texts share destinations.
     */
    @OnClick({R.id.tv_teach_more, R.id.ll_teach_one, R.id.ll_teach_two, R.id.tv_live_more, R.id.ll_live_one, R.id.ll_live_two, R.id.tv_teacher_more, R.id.ll_teacher_one, R.id.ll_teacher_two, R.id.tv_live, R.id.tv_video, R.id.tv_teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_teach_more:
                VideoTutorialAct.actionStart(getActivity());
                break;
            case R.id.ll_teach_one:
                // The size guard ignores taps on a slot that has no data yet, so there is no
                // IndexOutOfBoundsException.
                if (courseList.size() >= 1) {
                    // Opens the course by the id of the item shown in slot one, with a fixed
                    // second argument of 1.
                    VideoInfoAct.actionStart(getActivity(), courseList.get(0).getId(), 1);
                }
                break;
            case R.id.ll_teach_two:
                if (courseList.size() >= 2) {
                    VideoInfoAct.actionStart(getActivity(), courseList.get(1).getId(), 1);
                }
                break;
            case R.id.tv_live_more:
                // Posts a CHANGE_MAIN_INDEX event with value 1 instead of starting an activity.
                // Whichever subscriber handles that id reacts to it.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CHANGE_MAIN_INDEX,1));
                break;
            case R.id.ll_live_one:
                if (liveList.size() >= 1) {
                    // A black value of 1 blocks entry with a toast. The return leaves the switch
                    // just as break would, since nothing follows it.
                    if (liveList.get(0).getBlack() == 1) {
                        showToast("你已被拉黑");
                        return;
                    }
                    // Live rooms open from getContext(), while the other destinations use
                    // getActivity().
                    LiveInfoAct.actionStart(getContext(), liveList.get(0).getId());
                }
                break;
            case R.id.ll_live_two:
                if (liveList.size() >= 2) {
                    if (liveList.get(1).getBlack() == 1) {
                        showToast("你已被拉黑");
                        return;
                    }
                    LiveInfoAct.actionStart(getContext(), liveList.get(1).getId());
                }
                break;
            case R.id.tv_teacher_more:
                TeacherListAct.actionStart(getActivity());
                break;
            case R.id.ll_teacher_one:
                if (teacherList.size() >= 1) {
                    // Opens the teacher by userId, not by a list position, with false as the flag
                    // argument.
                    TeacherInfoAct.actionStart(getActivity(), teacherList.get(0).getUserId(),false);
                }
                break;
            case R.id.ll_teacher_two:
                if (teacherList.size() >= 2) {
                    TeacherInfoAct.actionStart(getActivity(), teacherList.get(1).getUserId(),false);
                }
                break;
            // Same event as the "more" live link, so both lead to the same place.
            case R.id.tv_live:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CHANGE_MAIN_INDEX,1));
                break;
            case R.id.tv_video:
                VideoTutorialAct.actionStart(getActivity());
                break;
            case R.id.tv_teacher:
                TeacherListAct.actionStart(getActivity());
                break;
        }
    }

    /**
     * Only calls through to super. No data is reloaded on resume; refreshes come from updateHome.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


   /**
    * MAIN thread mode makes the request calls, and the view updates in their callbacks, start on
    * the UI thread. Only UPDATE_HOME triggers a reload; every other MessageEvent id is ignored.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHome(MessageEvent messageEvent){
        if(messageEvent.getId()==MessageEvent.UPDATE_HOME){
            LogUtil.e("首页刷新数据中");
            // Reruns the four requests but not setBannerListener, which was attached once in init
            // and stays on the banner.
            initBanner();
            initRecommentCourse();
            initRecommentZbCourse();
            initRecommentTeacher();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view from layoutResID, so ButterKnife can bind only after this
        // returns.
        View view= super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept in a field. The @BindView fields are null until this bind call.
        unbinder = ButterKnife.bind(this, view);
        // Registering here ties event delivery to the view's lifetime, so updateHome runs only
        // while the bound views exist.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView means no refresh event reaches views that are
        // being torn down.
        unregisterEventBus();
        super.onDestroyView();
    }
}
