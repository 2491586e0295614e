/*
 * Searches courses and lists them in a two-column grid, then drives viewing or buying whichever
 * item is tapped. XPRefreshLoadUtil pages through results by calling httpListRecord, which sends
 * the current search text to XPSearchUtil and feeds each reply back into the list the adapter
 * shows. A tap records the item's id, state and black flag. A type 0 item then needs a session and
 * goes through initCourseIfBuy, which may poll, show the buy dialog, then the pay dialog and
 * Alipay or WeChat through PayUtil. Other types go straight to enterVideo. EventBus events refresh
 * the buy dialog's address after address selection and enter the course after payment succeeds.
 */
package com.xp.yizhi.ui.live.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.bean.VisitorData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.LoadingDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.VideoTutorialBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.util.XPCourseInfoUtil;
import com.xp.yizhi.ui.live.util.XPSearchUtil;
import com.xp.yizhi.ui.usercenter.util.XPMyAddressUtil;
import com.xp.yizhi.utils.PayUtil;
import com.xp.yizhi.utils.xp.XPBuyVideoDialog;
import com.xp.yizhi.utils.xp.XPPayDialog;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;
import com.xp.yizhi.utils.xp.XPShareRewardDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SearchAct extends MyTitleBarActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter and to xpRefreshLoadUtil.startRefresh, which
     * is how refreshed pages reach the grid.
     */
    private BaseRecyclerAdapter<VideoTutorialBean.List> adapter;
    private List<VideoTutorialBean.List> list = new ArrayList<>();
    private XPRefreshLoadUtil<VideoTutorialBean.List> xpRefreshLoadUtil;
    private XPBuyVideoDialog buyVideoDialog;
    private XPPayDialog xpPayDialog;
    private XPShareRewardDialog xpShareRewardDialog;
    private PayUtil payUtil;
    private XPMyAddressUtil myAddressUtil;
    private XPCourseInfoUtil xpCourseInfoUtil;
    private XPSearchUtil xpSearchUtil;
    /**
     * courseId, state and black hold the last tapped item. enterVideo and the payment callbacks
     * read these fields rather than the item, so a tap must set them before those run.
     */
    private int courseId;
    private int state;
    private LoadingDialog myDialog;
    /**
     * A value of 1 stops enterVideo from opening a live course (state 1); previews and replays
     * still open.
     */
    private int black = 0;
    /**
     * Runs the delayed purchase re-checks; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected int layoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "搜索");
    }

    /**
     * The dialogs and helpers are built before initRecyclerView because it attaches listeners to
     * buyVideoDialog and the row clicks use the others.
     */
    @Override
    protected void init() {
        buyVideoDialog = new XPBuyVideoDialog(getActivity());
        xpPayDialog = new XPPayDialog(getActivity());
        xpShareRewardDialog = new XPShareRewardDialog(getActivity());
        payUtil = new PayUtil(getActivity());
        myAddressUtil = new XPMyAddressUtil(getActivity());
        xpCourseInfoUtil = new XPCourseInfoUtil(getActivity());
        xpSearchUtil = new XPSearchUtil(getActivity());
        initRecyclerView();
    }

    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, SearchAct.class, bundle);
    }

    private void initRecyclerView() {
        // Only dismissed after each delayed re-check in initCourseIfBuy.
        myDialog = new LoadingDialog(this, "", "loading");
        // Two columns with 15 dp spacing converted to pixels for the device.
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .size(2)
                .space(PixelsTools.dip2Px(getActivity(), 15))
                .canScroll(true)
                .build()
                .gridLayoutMgr();
        adapter = new BaseRecyclerAdapter<VideoTutorialBean.List>(this, R.layout.item_video_ing, list) {


            @Override
            public void convert(ViewHolder holder, final VideoTutorialBean.List list, int position) {
                // A null item closes the whole screen instead of binding the row.
                if(list == null){
                    finish();
                }
                else {
                    holder.setText(R.id.tv_teach_content_one, list.getTitle());
                    // Falls back to the nickname when the real name is empty.
                    holder.setText(R.id.tv_name, StringUtil.isEmpty(list.getRealName()) ? list.getNick() : list.getRealName());
                    // The price label shows the price only for type 0 items with a nonzero price.
                    // Otherwise it shows the layout's "免费" label, also on a reused row.
                    holder.setText(R.id.tv_teach_price_one, "免费");
                    holder.getView(R.id.tv_teach_price_one).setBackgroundResource(R.drawable.fillet_all_a6bbaa_25radius);
                    if (list.getType() == 0) {
                        if (list.getPrice() != 0.00 && list.getPrice() != 0.0) {
                            // For example, a price of 12.5 becomes "￥12.5" on a red background.
                            holder.setText(R.id.tv_teach_price_one, "￥" + String.valueOf(list.getPrice()));
                            holder.getView(R.id.tv_teach_price_one).setBackgroundResource(R.drawable.fillet_all_a6bbaa_25radius_red);
                        }
                    }
                    GlideUtil.loadImage(getActivity(), BaseCloudApi.getFileUrl(list.getImage()), R.drawable.bg, holder.getView(R.id.iv_teach));
                    // Preview rows show the count, live rows the online number, replay rows only
                    // make tv_count visible and keep whatever text it had. Any other state leaves
                    // both labels as they were on a reused row.
                    if (list.getState() == 0) {
                        holder.setText(R.id.tv_state, "直播预告");
                        holder.setText(R.id.tv_count, String.valueOf(list.getCount()));
                    } else if (list.getState() == 1) {
                        holder.setText(R.id.tv_state, "正在直播");
                        holder.setText(R.id.tv_count, String.valueOf(list.getOnline()));
                    } else if (list.getState() == 3) {
                        holder.setText(R.id.tv_state, "直播回放");
                        holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
                    }
                    // teachType 0 to 5 picks a category suffix; any other value blanks the label.
                    switch (list.getTeachType()) {
                        case 0:
                            holder.setText(R.id.tv_teach_type, "/快乐画图");
                            break;
                        case 1:
                            holder.setText(R.id.tv_teach_type, "/快速阅读");
                            break;
                        case 2:
                            holder.setText(R.id.tv_teach_type, "/家庭教育");
                            break;
                        case 3:
                            holder.setText(R.id.tv_teach_type, "/记忆宫殿");
                            break;
                        case 4:
                            holder.setText(R.id.tv_teach_type, "/模仿课程");
                            break;
                        case 5:
                            holder.setText(R.id.tv_teach_type, "/思维导图");
                            break;
                        default:
                            holder.setText(R.id.tv_teach_type, "");
                            break;
                    }
                    // The fields are set before branching because enterVideo and the payment
                    // callbacks read them, not the item.
                    holder.setOnRootClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            courseId = list.getId();
                            state = list.getState();
                            black = list.getBlack();
                            if (list.getType() == 0) {
                                // Without a session the pay dialog is hidden and the login prompt
                                // shown; the purchase check needs a session id.
                                if (StringUtil.isEmpty(getNoDialogSessionId())) {
                                    xpPayDialog.hideDialog();
                                    showToLoginTisDialog(true);
                                } else {
                                    initCourseIfBuy(list);
                                }
                            } else {
                                enterVideo();
                            }
                        }
                    });

                }

            }


        };
        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {


            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                String str = "";
                // The box's text is sent as is, or "" when the box is empty.
                if (!TextUtils.isEmpty(EditUtil.getEditString(etContent))) {
                    str = EditUtil.getEditString(etContent);
                }
                // A session id is sent only when one exists, so logged-out users can still search.
                xpSearchUtil.requestSearch(str, currentPage, pageSize, StringUtil.isEmpty(getNoDialogSessionId()) ? "" : getSessionId(), new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject data = (JSONObject) object;
                        xpRefreshLoadUtil.refreshListData(data.optJSONObject("data"), VideoTutorialBean.List.class);
                    }
                });
                // Called right after the request is issued, not from onSuccess.
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });


        // Choosing to pay in the buy dialog swaps it for the pay dialog. The pay listener is set
        // again on each pay, replacing the previous one.
        buyVideoDialog.setBuyVideoDialogListener(new XPBuyVideoDialog.BuyVideoDialogListener() {
            @Override
            public void pay() {
                buyVideoDialog.hideDialog();
                xpPayDialog.initPayDialog();
                xpPayDialog.showDialog();
                xpPayDialog.setPayDialogListener(new XPPayDialog.PayDialogListener() {
                    @Override
                    public void alipay() {
                        xpPayDialog.hideDialog();
                        // Payway 0 is Alipay and expects the "data" field as a string of pay
                        // parameters. The course paid for is the last tapped courseId.
                        xpSearchUtil.coursePayway(getSessionId(), 0, courseId, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                JSONObject data = (JSONObject) object;
                                if (!TextUtils.isEmpty(data.optString("data"))) {
                                    String payParames = data.optString("data");
                                    payUtil.startAlipayPay(payParames);
                                }
                            }
                        });


                    }

                    @Override
                    public void wechat() {
                        xpPayDialog.hideDialog();
                        // Payway 1 is WeChat, whose "data" must be a JSON object; a missing object
                        // starts no payment.
                        xpSearchUtil.coursePayway(getSessionId(), 1, courseId, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                        /* 微信支付调用参数 */
                                JSONObject data = (JSONObject) object;
                                if (data.optJSONObject("data") != null) {
                                    payUtil.startWXPay(data.optJSONObject("data"));
                                }
                            }
                        });

                    }
                });

            }
        });

    }



    /**
     * Routes by the last tapped state: 0 opens VideoInfoAct in mode 2, 1 opens LiveInfoAct unless
     * black is 1, 3 opens VideoInfoAct in mode 1. Any other state does nothing. It is reached from
     * a tap on a non-type-0 item, from an already-bought course and from PAY_SUCCESS.
     */
    public void enterVideo() {
        switch (state) {
            case 0: //预告
                VideoInfoAct.actionStart(SearchAct.this, courseId, 2);
                break;
            case 1: //直播
                if (black == 1) {
                    showToast("你已被拉黑");
                    return;
                }
                LiveInfoAct.actionStart(SearchAct.this, courseId);
                break;
            case 3: //回放
                VideoInfoAct.actionStart(SearchAct.this, courseId, 1);
                break;
        }
    }

    /**
     * The server's "data" decides the path: 1 leads into the buy flow, 2 enters the course, any
     * other value does nothing.
     */
    private void initCourseIfBuy(final VideoTutorialBean.List list) {
        xpCourseInfoUtil.requestCourseIfBuy(getSessionId(), list.getId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject data = (JSONObject) object;
                int dataBuy = data.optInt("data");
                if (dataBuy == 1) {
                    String desc = data.optString("desc");
                    // While the server returns this exact desc, the same check is repeated after
                    // 2000 ms. Polling continues until the desc changes or the screen is
                    // destroyed, reusing the same item each time.
                    if (desc.equals("后台正在处理,请稍后.....")) {
                        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initCourseIfBuy(list);
                                    myDialog.dismiss();
                                }
                            }
                        , 2000);
                        return;
                    }
                    // Only the success of this request matters; the buy dialog is filled from the
                    // tapped item, not from this response.
                    xpCourseInfoUtil.requestCourseInfo(getSessionId(), list.getId(), VisitorData.getInstance().getUserId(), new RequestDataCallBack() {

                        @Override
                        public void onSuccess(Object object) {
                            // With no book attached, the dialog is set up with its address section
                            // hidden.
                            if (TextUtils.isEmpty(list.getBook())) {
                                buyVideoDialog.initBuyVideoDialog();
                                buyVideoDialog.setAddressGone();
                                buyVideoDialog.setCourseInfo(list.getTitle(), list.getPrice(), list.getBook());


                            } else {
                                // With a book, the user's chosen address is fetched. Whether one
                                // exists decides setShowLocation before the dialog is shown.
                                myAddressUtil.requestAddressGetChoice(getSessionId(), new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        JSONObject data = (JSONObject) object;
                                        if (data.optJSONObject("data") != null) {
                                            buyVideoDialog.setShowLocation(true);
                                        } else {
                                            buyVideoDialog.setShowLocation(false);
                                        }
                                        buyVideoDialog.showDialog();
                                        buyVideoDialog.setCourseInfo(list.getTitle(), list.getPrice(), list.getBook());
                                    }
                                });


                            }
                        }
                    });
                }
                // A separate check rather than an else, so the buy flow above does not also enter
                // the course.
                if (dataBuy == 2) { //已经购买过

                    enterVideo();
                }
            }
        });
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // Reloading goes back through httpListRecord, which reads the box's current text.
        xpRefreshLoadUtil.reloadListData();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribes before super.onCreate runs; onDestroy unsubscribes, so events reach only a
        // live screen.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        // Drops pending re-check runnables so initCourseIfBuy does not run again after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Handled on the main thread because both branches touch dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDialog(MessageEvent msg){
        if(msg.getId() == MessageEvent.SELECT_ADDRESS){

            // The first message element is taken as the String[] of the selected address; a
            // different type throws a ClassCastException.
            String[] data =(String[])msg.getMessage()[0];
            if(buyVideoDialog == null) buyVideoDialog = new XPBuyVideoDialog(getActivity());
            buyVideoDialog.refreshowData(data);

        }
        // A fresh reward dialog reports completion, then enterVideo opens the course using the
        // fields from the last tap.
        if(msg.getId() == MessageEvent.PAY_SUCCESS){
            xpPayDialog.hideDialog();
            xpShareRewardDialog = new XPShareRewardDialog(getActivity());
            xpShareRewardDialog.initShareRewardDialog();
            xpShareRewardDialog.initShareRewardDialogData("","支付完成");
            xpShareRewardDialog.showDialog();
            enterVideo();
        }
    }

}
