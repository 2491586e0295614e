/*
 * Lists the user's recharge history page by page. XPRefreshLoadUtil owns the paging: given the
 * shared list and adapter, it calls httpListRecord with a page number and size. That request goes
 * to accountPageRecharge with the session id, and the reply's data object is handed back to
 * refreshListData to fill the list. Each row shows the amount, the pay channel and the creation
 * time.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.PayWayRecordBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyWalletUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayWayRecordAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private XPMyWalletUtil xpMyWalletUtil;
    private XPRefreshLoadUtil<PayWayRecordBean> xpRefreshLoadUtil;
    private BaseRecyclerAdapter<PayWayRecordBean> adapter;
    /**
     * Created at construction, so it is non-null before the adapter and the refresh helper both
     * take it. The two share this one list.
     */
    private List<PayWayRecordBean> list = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.activity_pay_way_record;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"充值明细");
    }

    @Override
    protected void init() {
        initRecyclerView();
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, PayWayRecordAct.class);
    }

    private void initRecyclerView() {
        xpMyWalletUtil = new XPMyWalletUtil(getActivity());
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true)
                .build()
                .linearLayoutMgr();
        // Binds one record to an item_record row, the same row layout the income and expense list
        // uses.
        adapter = new BaseRecyclerAdapter<PayWayRecordBean>(getActivity(), R.layout.item_record, list) {
            @Override
            public void convert(ViewHolder holder, PayWayRecordBean payWayRecord, int position) {
                TextView tvMoney = holder.getView(R.id.tv_money);
                String string = DoubleUtil.toFormatString(payWayRecord.getPrice());
                // The amount is always shown with a leading minus and the ¥ sign given by the
                // escape, so a formatted price of 30 reads -¥30.
                string = "-\u00a5" + string;
                tvMoney.setText(string);
                int payType = payWayRecord.getPayType();
                // Pay type 0 is labelled Alipay, and every other value, not only 1, is labelled
                // WeChat.
                if (payType == 0) {
                    ((TextView) holder.getView(R.id.tv_type_name)).setText("类型：支付宝");
                } else {
                    ((TextView) holder.getView(R.id.tv_type_name)).setText("类型：微信");
                }
                ((TextView) holder.getView(R.id.tv_cash_time)).setText(payWayRecord.getCreateTime());
            }
        };
        recyclerView.setAdapter(adapter);
        // Paging state and page numbers come from the helper. This callback only turns a page
        // request into a network call.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageNum, int pageSize) {
                xpMyWalletUtil.accountPageRecharge(getSessionId(), pageNum, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // The indicator is stopped for every reply, before the page is merged. On
                        // error it is stopped as well, so the spinner does not hang.
                        xpRefreshLoadUtil.stopRefreshLoad();
                        // A reply without a data object stops the indicator but leaves the list as
                        // it was.
                        if (jsonObject.optJSONObject("data") != null) {
                            xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), PayWayRecordBean.class);
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        super.onError(object);
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                });
            }

        });

    }


}
