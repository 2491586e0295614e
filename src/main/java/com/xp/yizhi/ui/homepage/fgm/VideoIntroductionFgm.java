/*
 * Fills a video course's introduction screen: course images in a RecyclerView, the teacher's
 * avatar, nick and introduction, and the course title, price, start time, category and grade line.
 * init builds the image list and its adapter, so initViewData must be called only after the views
 * are bound and init has run. initViewData reads both beans and writes straight into the bound
 * views. The image list field is shared with the adapter, which reads it on each bind.
 */
package com.xp.yizhi.ui.homepage.fgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarFragment;
import com.xp.yizhi.bean.GradesBean;
import com.xp.yizhi.bean.VideoCourseBean;
import com.xp.yizhi.bean.VideoTeacherBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频介绍
 */

public class VideoIntroductionFgm extends MyTitleBarFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_video_type)
    TextView tvVideoType;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.iv_heads)
    CircleImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Image file names read by the adapter, which holds this same list object, so the list is
     * changed in place with clear and addAll rather than replaced.
     */
    private List<String> list = new ArrayList<>();
    private BaseRecyclerAdapter adapter;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_video_introduction;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init(View view) {
        initRecycleView();
    }


    private void initRecycleView() {
        new LayoutManagerTool
                .Builder(getActivity(), recyclerView)
                .canScroll(false)
                .build().
                linearLayoutMgr();

        adapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_anchor_info, list) {
            @Override
            public void convert(ViewHolder holder, String image, int position) {
                // Each item is a file name turned into a full URL by BaseCloudApi.getFileUrl, with
                // R.drawable.bg passed to GlideUtil as the default drawable.
                GlideUtil.loadImage(getActivity(), BaseCloudApi.
                                getFileUrl(image),
                        R.drawable.bg,
                        holder.getView(R.id.iv_anchor_info));
            }
        };
        recyclerView.setAdapter(adapter);
    }


    public void initViewData(VideoCourseBean courseBean, VideoTeacherBean teacherBean) {
        // Both beans are required; if either is null nothing is updated and every view keeps its
        // previous contents.
        if (teacherBean == null || courseBean == null) {
            return;
        }

        // getIntroductionImages() must not return null here. Images replace list, which the
        // adapter reads directly, so the adapter is notified afterwards.
        if (courseBean.getIntroductionImages().size() > 0) {
            // This runs only for a non-empty list, so an empty image list keeps whatever images
            // were shown before.
            list.clear();
            list.addAll(courseBean.getIntroductionImages());
            adapter.notifyDataSetChanged();
        }

        GlideUtil.loadImage(getContext(), BaseCloudApi.getFileUrl(teacherBean.getHead()), R.drawable.bg, ivHead);
        tvNick.setText(teacherBean.getNick());
        tvIntroduce.setText(teacherBean.getIntroduce());

        tvTitle.setText(courseBean.getTitle());

        // Type 0 is shown as a paid price in the first color, for example a price of 99 gives "￥"
        // followed by 99; every other type shows "免费" in the second color.
        tvPrice.setText(courseBean.getType() == 0 ? "￥" + String.valueOf(courseBean.getPrice()) : "免费");
        tvPrice.setTextColor(courseBean.getType() == 0 ?
                getResources().getColor(R.color.colorFFC21419)
                :
                getResources().getColor(R.color.colorA6BBAA)
        );

        // An empty start time hides the row; otherwise the time is shown after the "开播时间：" prefix.
        if (StringUtil.isEmpty(courseBean.getStartTime())) {
            tvStartTime.setVisibility(View.GONE);
        } else {
            tvStartTime.setText("开播时间：" + courseBean.getStartTime());
        }
        tvIntroduction.setText(courseBean.getIntroduction());
        // teachType 0 to 5 each select a fixed category label; any other value leaves the label's
        // previous text.
        switch (courseBean.getTeachType()) {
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

        // Builds one line of grade labels plus the learner count, e.g. grades 0 and 3 with count
        // 12 give "适合年级：一~二年级 初一    12人参与学习".
        List<GradesBean> gradesBeans = courseBean.getGrade();

        StringBuilder stringBuilder = new StringBuilder();
        // With a null grade list the "适合年级：" prefix is skipped and only the count part is shown;
        // unknown grade codes add nothing.
        if (gradesBeans != null) {
            stringBuilder.append("适合年级：");
            for (int i = 0; i < gradesBeans.size(); i++) {
                switch (gradesBeans.get(i).getGrade()) {
                    case 0:
                        stringBuilder.append("一~二年级 ");
                        break;
                    case 1:
                        stringBuilder.append("三~四年级 ");
                        break;
                    case 2:
                        stringBuilder.append("五~六年级 ");
                        break;
                    case 3:
                        stringBuilder.append("初一 ");
                        break;
                    case 4:
                        stringBuilder.append("初二 ");
                        break;
                    case 5:
                        stringBuilder.append("初三 ");
                        break;
                    case 6:
                        stringBuilder.append("高一 ");
                        break;
                    case 7:
                        stringBuilder.append("高二 ");
                        break;
                    case 8:
                        stringBuilder.append("高三 ");
                        break;
                    case 9:
                        stringBuilder.append("成年 ");
                        break;
                }
            }
        }
        // The count part is appended in every case, after three spaces.
        stringBuilder.append("   " + courseBean.getCount() + "人参与学习");
        tvGrade.setText(stringBuilder);
    }


}
