/*
 * Lists the wallet's income or expense records page by page, choosing which by a type read from
 * the launch bundle. The same type picks the title and is sent with every page request to
 * accountPageRecord. XPRefreshLoadUtil drives paging over the shared list and adapter, and each
 * reply's data object is handed back to it. Rows show a signed ¥ amount, or a 豆 count for type 4,
 * with a label chosen by the record's msgType.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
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
import com.xp.yizhi.bean.RecordBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyWalletUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
  收入明细/支出明细
 */
public class RecordAct extends MyTitleBarActivity {
    /**
     * These values serve both as the launch-bundle codes and as the type sent to
     * accountPageRecord.
     */
    public static final int INCOME = 1; //收入
    public static final int EXPENDITURE = 0; //支出
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private XPMyWalletUtil xpMyWalletUtil;
    private XPRefreshLoadUtil<RecordBean> xpRefreshLoadUtil;
    private BaseRecyclerAdapter<RecordBean> adapter;
    /**
     * Defaults to income. It is only overwritten when the launch bundle is non-null and holds
     * "type".
     */
    private int type = INCOME; //1.收入 0.支出
    private List<RecordBean> list = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.activity_record;
    }

    @Override
    protected void initTitle() {
        // A type other than 1 or 0 leaves the title unset.
        if (INCOME == type) {
            setTitle(true, "收入明细");
        } else if (type == EXPENDITURE) {
            setTitle(true, "支出明细");
        }
    }

    @Override
    protected void InitData(Bundle bundle) {
        super.InitData(bundle);
        // Bundle.getInt yields 0 when the key is absent, so a non-null bundle without type
        // switches the screen to EXPENDITURE. A null bundle keeps INCOME.
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    protected void init() {
        initRecyclerView();
    }

    /**
     * Callers pass INCOME or EXPENDITURE, and the value is stored under the same key that InitData
     * reads.
     */
    public static void actionStart(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IntentUtil.intentToActivity(context, RecordAct.class, bundle);
    }

    private void initRecyclerView() {
        xpMyWalletUtil = new XPMyWalletUtil(getActivity());
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true)
                .build()
                .linearLayoutMgr();
        // Binds one record to an item_record row. The amount text is formatted first, then the
        // label and amount are set by msgType.
        adapter = new BaseRecyclerAdapter<RecordBean>(getActivity(), R.layout.item_record, list) {
            @Override
            public void convert(ViewHolder holder, RecordBean payRecord, int position) {
                int msgType = payRecord.getMsgType(); //类型 1.申请提现,2.佣金提成,3.直播豆充值,4.打赏/礼物,5.购买课程
                TextView tvMoney = holder.getView(R.id.tv_money);
                String string;
                // Zero and positive amounts get "+¥". Otherwise ¥ is inserted after the minus
                // sign, for example "-12.5" becomes "-¥12.5".
                if (payRecord.getMoney() >= 0.0) {
                    string = "+¥" + DoubleUtil.toFormatString(payRecord.getMoney());
                } else {
                    string = DoubleUtil.toFormatString(payRecord.getMoney());
                    string = string.substring(0, 1) + "¥" + string.substring(1, string.length());
                }
                final TextView tvTypeName = holder.getView(R.id.tv_type_name);
                // A msgType outside 1 to 5 sets neither the label nor the amount, only the time.
                if (msgType == 1) {
                    tvTypeName.setText("类型：申请提现");
                    tvMoney.setText(string);
                } else if (msgType == 2) {
                    tvTypeName.setText("类型：佣金提成");
                    tvMoney.setText(string);
                } else if (msgType == 3) {
                    tvTypeName.setText("类型：直播豆充值");
                    tvMoney.setText(string);
                } else if (msgType == 4) {
                    tvTypeName.setText("类型：打赏/礼物");
                    // Type 4 ignores the ¥ string and shows the amount cast to int with a 豆
                    // suffix. The cast drops the fraction toward zero, so 12.9 shows 12豆 and -3.7
                    // shows -3豆.
                    tvMoney.setText((int)payRecord.getMoney() + "豆");
                } else if (msgType == 5) {
                    tvTypeName.setText("类型：购买课程");
                    tvMoney.setText(string);
                }
                ((TextView) holder.getView(R.id.tv_cash_time)).setText(payRecord.getCreateTime());
            }
        };
        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil.startRefresh(list, adapter,
                new XPRefreshLoadUtil.RefreshLoadCallBack() {
                    @Override
                    public void httpListRecord(int pagenum, int pagesize) {
                        // The current type is read at request time and sent with the page number
                        // and size.
                        xpMyWalletUtil.accountPageRecord(getSessionId(), pagenum, pagesize, type, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                JSONObject jsonObject = (JSONObject) object;
                                // The indicator is stopped for every reply, before merging the
                                // page. onError stops it as well.
                                xpRefreshLoadUtil.stopRefreshLoad();
                                // A reply without a data object leaves the list unchanged.
                                if (jsonObject.optJSONObject("data") != null) {
                                    xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"),RecordBean.class);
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
