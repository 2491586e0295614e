/*
 * Live tab screen that pairs three video-list pages in a ViewPager with three filter dropdowns
 * (teaching type, grade, paid/free) and pushes the combined filter to the pages over the event
 * bus. Tapping a filter header calls changeLayoutType(int), which refills a shared label list and
 * shows the grid panel. Tapping a label in the grid stores a code in teachType, grade or type and
 * calls transmissionData2Fgm. Switching pages updates state, reposts the current filters and
 * restyles the tabs. init must build tvType, the recycler and the pager before changeLayoutType()
 * runs, because both restyle methods read those arrays.
 */
package com.xp.yizhi.ui.main.fgm;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.tools.viewpager.ViewPagerFgmUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.ui.live.act.SearchAct;
import com.xp.yizhi.ui.live.fgm.VideoIngFgm;
import com.xp.yizhi.ui.live.fgm.VideoPlayBackFgm;
import com.xp.yizhi.ui.live.fgm.VideoReservationFgm;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class LiveFgm extends MyTitleBarFragment {
    @BindView(R.id.tv_teach)
    TextView tvTeach;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_toll)
    TextView tvToll;
    @BindView(R.id.tv_video_reservation)
    TextView tvVideoReservation;
    @BindView(R.id.tv_video_ing)
    TextView tvVideoIng;
    @BindView(R.id.tv_video_play_back)
    TextView tvVideoPlayBack;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_bg)
    View viewBg;
    @BindView(R.id.ll_video_type)
    LinearLayout llVideoType;
    /**
     * Filter header labels, ordered so each index equals TYPE, AGE or TOLL; changeLayoutType(int)
     * relies on that match to pick the highlighted header.
     */
    private TextView[] tvType;

    private BaseRecyclerAdapter<String> recyclerAdapter;
    private static final int NOTHING = -1, TYPE = 0, AGE = 1, TOLL = 2; //0 教学类型  1 年级   2 是否收费
    /**
     * Starts at the first page, so if the pager reports position 0 during setup, the guard in
     * changeTabBar treats it as no change.
     */
    private int currentPage = VIDEO_RESERVATION; //当前选中的视频页
    /**
     * Which filter panel is open, where NOTHING means none; the 全部 label uses this value to decide
     * which filter to reset.
     */
    private int currentVideoType = NOTHING;

    //fragment
    private static final int VIDEO_RESERVATION = 0, VIDEO_ING = 1, VIDEO_PLAY_BACK = 2;

    private ViewPagerFgmUtil viewPagerFgmUtil;
    private Fragment[] fragments;
    private VideoReservationFgm videoReservationFgm; //预约视频
    private VideoIngFgm videoIngFgm; //直播视频
    private VideoPlayBackFgm videoPlayBackFgm; //往期视频
    /**
     * Tab labels; typed as View[] but filled with TextViews, so changeLayoutIndex casts each
     * element.
     */
    private View views[];
    //传值变量
    private String type = "-1";//全部 0 收费  1 免费
    private String grade = "-1"; //年级
    private String teachType = "-1"; //教学类型
    /**
     * Sent as the fourth element of the filter array, and it also selects which event
     * transmissionData2Fgm posts; only 0, 1 and 3 are ever assigned.
     */
    private int state = 0; //直播状态

    @Override
    protected int layoutResID() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View view) {
        // Built here rather than at declaration because field initializers would capture null,
        // since the bound views are assigned after construction; the order must match TYPE, AGE
        // and TOLL.
        tvType = new TextView[]{
                tvTeach, tvAge, tvToll
        };
        initRecyclerView();
        initViewPager();
        // Applies the tab styling for currentPage so the first page is highlighted before any
        // swipe.
        changeLayoutType();
    }

    private void initViewPager() {
        viewPagerFgmUtil = new ViewPagerFgmUtil(this);
        videoReservationFgm = new VideoReservationFgm();
        videoIngFgm = new VideoIngFgm();
        videoPlayBackFgm = new VideoPlayBackFgm();
        fragments = new Fragment[]{videoReservationFgm, videoIngFgm, videoPlayBackFgm};
        views = new TextView[]{tvVideoReservation, tvVideoIng, tvVideoPlayBack};
        viewPagerFgmUtil.init(viewPager, fragments, views, new ViewPagerFgmUtil.TabBarCallBack() {
            @Override
            public void changeTabBar(int position) {
                // Re-selecting the current page does nothing. Otherwise state is set before
                // transmissionData2Fgm because that method picks the event from state, so the new
                // page receives the filters still held from the previous page.
                if (currentPage != position) {
                    currentPage = position;
                    if (position == VIDEO_RESERVATION) {
                        state = 0; //预约视频
                    } else if (position == VIDEO_ING) {
                        state = 1; //直播
                    } else if (position == VIDEO_PLAY_BACK) {
                        // Page 2 maps to state 3, and transmissionData2Fgm posts VIDEOPLAYBACK for
                        // 3.
                        state = 3; //往期
                    }
                    transmissionData2Fgm();
                    changeLayoutType();
                }
            }
        });
    }

    private void changeLayoutType() {
        changeLayoutIndex(currentPage);
    }

    /**
     * The selected tab gets colorC21419 at 14sp and the others get colorB7B7B7 at 12.5sp; for
     * example, index 1 enlarges the live tab and shrinks the other two.
     */
    private void changeLayoutIndex(int index) {
        for (int i = 0; i < views.length; i++) {
            if (index == i) {
                ((TextView) views[i]).setTextColor(getResources().getColor(R.color.colorC21419));
                ((TextView) views[i]).setTextSize(14);
            } else {
                ((TextView) views[i]).setTextColor(getResources().getColor(R.color.colorB7B7B7));
                ((TextView) views[i]).setTextSize(12.5f);
            }
        }
    }

    @OnClick({R.id.tv_teach, R.id.tv_all, R.id.tv_age, R.id.tv_toll, R.id.et_search, R.id.view_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_teach:
                changeLayoutType(TYPE); //教学类型
                break;
            // Clears the header highlight and hides the panel without resetting teachType, grade
            // or type.
            case R.id.tv_all:
                changeLayoutType(NOTHING);
                break;
            case R.id.tv_age:
                changeLayoutType(AGE);
                break;
            case R.id.tv_toll:
                changeLayoutType(TOLL);
                break;
            case R.id.et_search:
                SearchAct.actionStart(getActivity());
                break;
            // Tapping the background closes an open panel the same way.
            case R.id.view_bg:
                changeLayoutType(NOTHING);
                break;
        }
    }

    /**
     * Backing list shared with recyclerAdapter; changeLayoutType(int) clears and refills this same
     * instance, so the adapter only needs notifyDataSetChanged.
     */
    private List<String> arrayList = new ArrayList<>();

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        // Grid layout built through LayoutManagerTool with size 3 and a 9.5dp gap converted to
        // pixels.
        new LayoutManagerTool.Builder(getActivity(), recyclerView).size(3).space(
                PixelsTools.dip2Px(getActivity(), 9.5f)).build().gridLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<String>(
                getActivity(), R.layout.item_video_type, arrayList) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(s);
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Matching is by exact label text, so every string added in
                        // changeLayoutType(int) must equal a case here; a label with no case does
                        // nothing, and the panel stays open.
                        switch (s) {
                            // 全部 appears in all three lists, so currentVideoType decides which
                            // filter is reset to -1 and which header shows 全部; every other label
                            // belongs to a single list and sets its own filter directly.
                            case "全部": //全部
                                if (currentVideoType == TYPE) { //教学类型
                                    teachType = "-1";
                                    tvTeach.setText(s);
                                    transmissionData2Fgm();
                                } else if (currentVideoType == AGE) {
                                    grade = "-1";
                                    tvAge.setText(s);
                                    transmissionData2Fgm();
                                } else if (currentVideoType == TOLL) {
                                    type = "-1";
                                    tvToll.setText(s);
                                    transmissionData2Fgm();
                                }
                                llVideoType.setVisibility(View.GONE);
                                break;
                            // Each teaching label stores its code in teachType. For example, 思维导图
                            // sets "5" although it is listed second in the grid, because the codes
                            // come from these cases and not from list order.
                            case "快乐画图": //快乐画图
                                teachType = "0";
                                tvTeach.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "快速阅读": //快速阅读
                                teachType = "1";
                                tvTeach.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "家庭教育": //家庭教育
                                teachType = "2";
                                tvTeach.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "记忆宫殿": //记忆宫殿
                                teachType = "3";
                                tvTeach.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "模仿课程": //模仿课程
                                teachType = "4";
                                tvTeach.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "思维导图": //思维导图
                                teachType = "5";
                                tvTeach.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            // 3~4年级 sets grade "1" and writes the label into the grade header,
                            // then posts the filters and closes the panel; the other grade cases
                            // follow the same steps.
                            case "1~2年级":  //1~2年级
                                grade = "0";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "3~4年级":  //3~4年级
                                grade = "1";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "5~6年级":  //5~6年级
                                grade = "2";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "初一":  //初一
                                grade = "3";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "初二":  //初二
                                grade = "4";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "初三":  //初三
                                grade = "5";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "高一":  //高一
                                grade = "6";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "高二":  //高二
                                grade = "7";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "高三":  //高三
                                grade = "8";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "成年":  //成年
                                grade = "9";
                                tvAge.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            // The paid/free choice goes into type, which is sent third in the
                            // filter array.
                            case "收费":  //收费
                                type = "0";
                                tvToll.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                            case "免费":  //免费
                                type = "1";
                                tvToll.setText(s);
                                transmissionData2Fgm();
                                llVideoType.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * 传值至fragment
     */
    public void transmissionData2Fgm() {
        // One String[] wrapped in an Object[]; with default filters on the live page it is {"-1",
        // "-1", "-1", "1"}, posted as VIDEOING.
        Object data[] = new Object[]{
                new String[]{teachType, grade, type, String.valueOf(state)}
        };
        // The event ID follows state, so only the ID for the current page is posted; a state other
        // than 0, 1 or 3 would post nothing.
        if (state == 0) {
            postEvent(MessageEvent.VIDEORESERVATION, data);
        } else if (state == 1) {
            postEvent(MessageEvent.VIDEOING, data);
        } else if (state == 3) {
            postEvent(MessageEvent.VIDEOPLAYBACK, data);
        }

    }

    /**
     * 改变recyclerview内容
     */
    public void changeLayoutType(int position) {
        currentVideoType = position;
        // The panel is hidden first and shown again only if a header index matches position;
        // NOTHING (-1) matches no index, so every header reverts to color4B4B4B and the panel
        // stays closed.
        llVideoType.setVisibility(View.GONE);
        for (int i = 0; i < tvType.length; i++) {
            if (currentVideoType == i) { //选中项
                tvType[i].setTextColor(getResources().getColor(R.color.colorA6BBAA)); //变色
                llVideoType.setVisibility(View.VISIBLE);
            } else { //其余恢复
                tvType[i].setTextColor(getResources().getColor(R.color.color4B4B4B));
            }
        }
        // For NOTHING the list is left as it was. Otherwise it is rebuilt, and tapping the same
        // header again rebuilds it and keeps the panel open rather than closing it.
        if (currentVideoType != NOTHING) {
            arrayList.clear();
            switch (currentVideoType) {
                case TYPE: //教学类型
                    arrayList.add(new String("全部"));
                    arrayList.add(new String("思维导图"));
                    arrayList.add(new String("快乐画图"));
                    arrayList.add(new String("快速阅读"));
                    arrayList.add(new String("家庭教育"));
                    arrayList.add(new String("记忆宫殿"));
                    arrayList.add(new String("模仿课程"));
                    break;
                case AGE: //年级
                    arrayList.add(new String("全部"));
                    arrayList.add(new String("1~2年级"));
                    arrayList.add(new String("3~4年级"));
                    arrayList.add(new String("5~6年级"));
                    arrayList.add(new String("初一"));
                    arrayList.add(new String("初二"));
                    arrayList.add(new String("初三"));
                    arrayList.add(new String("高一"));
                    arrayList.add(new String("高二"));
                    arrayList.add(new String("高三"));
                    arrayList.add(new String("成年"));
                    break;
                case TOLL: //是否收费
                    arrayList.add(new String("全部"));
                    arrayList.add(new String("收费"));
                    arrayList.add(new String("免费"));
                    break;
            }
            // Guards a call made before initRecyclerView has created the adapter.
            if (recyclerAdapter != null)
                recyclerAdapter.notifyDataSetChanged();
        }
    }
}
