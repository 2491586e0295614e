/*
 * Shows the anchor and course details of a live session: the teacher's avatar, name and bio, the
 * course title, price, start time, teaching type, suitable grades with learner count, and a
 * vertical list of introduction images. init only sets up the image list and its adapter; all text
 * and images arrive later through initViewData, which the host calls with the course and teacher
 * beans and which posts the update to the UI thread. initViewData therefore relies on init having
 * run and on the fragment being attached to an activity.
 */
package com.xp.yizhi.ui.live.fgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.GradesBean;
import com.xp.yizhi.bean.LiveInfoCourseBean;
import com.xp.yizhi.bean.LiveInfoTeacherBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：主播信息
 */
public class AnchorInfoFgm extends MyTitleBarFragment {

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_custom_service)
    TextView tvCustomService;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_video_type)
    TextView tvVideoType;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime; //开始时间
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    private BaseRecyclerAdapter adapter;
    /**
     * Image file paths from the course introduction; the adapter reads this list directly, so it
     * is filled in place.
     */
    private List<String> list=new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.fragment_anchor_info;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View view) {
        // Vertical list with scrolling turned off through the builder's canScroll flag.
        new LayoutManagerTool.Builder(getActivity(),recyclerView)
                .canScroll(false).build().linearLayoutMgr();
        adapter=new BaseRecyclerAdapter<String>(getActivity(),R.layout.item_anchor_info,list) {
            @Override
            public void convert(ViewHolder holder, String data, int position) {
                // Each entry is a stored file path turned into a full address by
                // BaseCloudApi.getFileUrl, with the bg drawable shown until it loads.
                GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(data),R.drawable.bg, holder.getView(R.id.iv_anchor_info));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing unless both beans are non-null. The work is posted with runOnUiThread, so a
     * caller on a network thread can pass the beans straight from its response; getActivity must
     * not be null at that moment.
     */
    public void initViewData(final LiveInfoCourseBean courseBean, final LiveInfoTeacherBean teacherBean){
        if (courseBean != null && teacherBean != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Images are appended after any already in the list rather than replacing
                    // them; an empty image list skips the refresh.
                    if (courseBean.getIntroductionImages().size() > 0){     //简介详情
                        list.addAll(courseBean.getIntroductionImages());
                        adapter.notifyDataSetChanged();
                    }
                    tvTitle.setText(courseBean.getTitle());  //课程名字
                    // Type 0 is paid and shows the price after ￥, e.g. price 99 shows ￥99; any
                    // other type shows the free label.
                    tvPrice.setText(courseBean.getType() == 0 ? "￥"+ courseBean.getPrice() : "免费");   //课程价格
                    tvStartTime.setText(courseBean.getStartTime());  //开始时间
                    tvIntroduction.setText(courseBean.getIntroduction());   //课程简介

                    tvNick.setText(teacherBean.getNick());  //老师姓名
                    tvIntroduce.setText(teacherBean.getIntroduce());    //老师简介
                    GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(teacherBean.getHead()), R.drawable.bg, ivHead);  //老师头像

                    // Codes 0 to 5 each select one label; any other code leaves tvVideoType with
                    // its previous text.
                    switch (courseBean.getTeachType()){     //教学类型
                        case 0:
                            tvVideoType.setText("快乐画图");
                            break;
                        case 1:
                            tvVideoType.setText("快速阅读");
                            break;
                        case 2:
                            tvVideoType.setText("家庭教育");
                            break;
                        case 3:
                            tvVideoType.setText("记忆宫殿");
                            break;
                        case 4:
                            tvVideoType.setText("模仿课程");
                            break;
                        case 5:
                            tvVideoType.setText("思维导图");
                            break;
                    }

                    //适合年级
                    List<GradesBean> gradesBeans = courseBean.getGrade();
                    // Builds one line: the suitable-grades prefix, one label plus a space per
                    // grade code, then three spaces and the learner count. For grades 0 and 3 with
                    // count 12 the result is 适合年级：一~二年级 初一    12人参与学习.
                    StringBuilder builder = new StringBuilder();
                    // When the grade list is null the prefix is omitted and the line holds only
                    // the learner count.
                    if (gradesBeans != null){
                        builder.append("适合年级：");
                        for (int i = 0; i < gradesBeans.size(); i++){
                            // Codes 0 to 2 cover two primary years each, 3 to 8 one secondary year
                            // each, 9 adults; unknown codes add nothing.
                            switch (gradesBeans.get(i).getGrade()){
                                case 0:
                                    builder.append("一~二年级"+" ");
                                    break;
                                case 1:
                                    builder.append("三~四年级"+" ");
                                    break;
                                case 2:
                                    builder.append("五~六年级"+" ");
                                    break;
                                case 3:
                                    builder.append("初一"+" ");
                                    break;
                                case 4:
                                    builder.append("初二"+" ");
                                    break;
                                case 5:
                                    builder.append("初三"+" ");
                                    break;
                                case 6:
                                    builder.append("高一"+" ");
                                    break;
                                case 7:
                                    builder.append("高二"+" ");
                                    break;
                                case 8:
                                    builder.append("高三"+" ");
                                    break;
                                case 9:
                                    builder.append("成年"+" ");
                                    break;
                            }
                        }
                    }
                    builder.append("   "+ courseBean.getCount() + "人参与学习");
                    // setText takes the StringBuilder as a CharSequence, so no toString call is
                    // needed.
                    tvGrade.setText(builder);//适合年级及学习人数
                }
            });

        }
    }
}
