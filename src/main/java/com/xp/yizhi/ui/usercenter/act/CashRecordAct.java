/*
 * Shows the user's withdrawal records in a paged pull-to-refresh list. It uses the same setup as
 * the teacher list. XPRefreshLoadUtil gets the shared list and adapter and calls httpListRecord
 * for each page. That page is then fetched through XPMyWalletUtil with the current session id.
 * Each row shows a masked card number, the amount with a yuan sign, a review state label and the
 * creation time.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.WithdrawBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyWalletUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CashRecordAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<WithdrawBean> adapter;
    /**
     * The single list instance shared by the adapter and the refresh helper; it must not be
     * reassigned.
     */
    private List<WithdrawBean> list = new ArrayList<>();
    /**
     * Created in initRecyclerView before any page request can reach it.
     */
    private XPMyWalletUtil xpMyWalletUtil;
    private XPRefreshLoadUtil<WithdrawBean> xpRefreshLoadUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_record;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "提现明细");
    }

    @Override
    protected void init() {
        initRecyclerView();
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, CashRecordAct.class, new Bundle());
    }

    private void initRecyclerView() {
        xpMyWalletUtil = new XPMyWalletUtil(getActivity());
        // Bound to refreshLayout; created before startRefresh because the reply callbacks use it.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        // Gives recyclerView a linear layout manager with scrolling on.
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true)
                .build().linearLayoutMgr();
        // convert fills one row per record in list.
        adapter = new BaseRecyclerAdapter<WithdrawBean>(getActivity(), R.layout.item_cash_record, list) {
            @Override
            public void convert(ViewHolder holder, WithdrawBean withdrawBean, int position) {

                String cardNumber = withdrawBean.getBankNumber();
                // Only the last four characters are kept, e.g. 6222021234567890 becomes 7890 and
                // shows as **** **** **** 7890. The bank number must be non-null and at least four
                // characters long, or substring throws.
                cardNumber = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
                ((TextView) holder.getView(R.id.tv_card_number)).setText("**** **** **** " + cardNumber);

                ((TextView) holder.getView(R.id.tv_cash_money)).setText("¥" + withdrawBean.getMoney());
                // Maps the state code to one of three labels.
                int state = withdrawBean.getState();
                // Code 0 shows the unreviewed label, 1 the approved label, and every other value,
                // including negatives, the not-approved label.
                if (state == 0) {
                    ((TextView) holder.getView(R.id.tv_cash_state)).setText("未审核");
                } else if (state == 1) {
                    ((TextView) holder.getView(R.id.tv_cash_state)).setText("通过");
                } else {
                    ((TextView) holder.getView(R.id.tv_cash_state)).setText("未通过 ");
                }
                ((TextView) holder.getView(R.id.tv_cash_time)).setText(withdrawBean.getCreateTime());
            }
        };
        recyclerView.setAdapter(adapter);

        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int page, int pageSize) {
                // The session id identifies the user whose records are returned; page and pageSize
                // pass through unchanged from the refresh helper.
                xpMyWalletUtil.accountPageExtract(getSessionId(), page, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // Every reply stops the refresh; only one that carries a data object
                        // updates the list.
                        xpRefreshLoadUtil.stopRefreshLoad();
                        // optJSONObject yields null when data is missing or not an object, so this
                        // check skips the update in those cases.
                        if (jsonObject.optJSONObject("data") != null) {
                            xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), WithdrawBean.class);
                        }
                    }
                    @Override
                    public void onError(Object object) {
                        // The base error handling runs first; stopping afterwards clears the
                        // refresh state on a failed request.
                        super.onError(object);
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                });
            }
        });
    }
}
