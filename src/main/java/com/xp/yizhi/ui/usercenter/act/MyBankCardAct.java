/*
 * Lists the user's bank cards with the same paged pattern: XPRefreshLoadUtil drives
 * httpListRecord, and XPMyBankCardUtil performs the list, update and delete requests. The page and
 * size from the last httpListRecord call are kept in fields, so the default-card toggle can
 * request that page again before reloading. The bottom add button is hidden when the fetched list
 * has cards and shown when it is empty or null. Any MyBankCardBean posted on the event bus
 * triggers a reload. Registration happens before super.onCreate and is undone in onDestroy.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.MyBankCardBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyBankCardUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;
import com.xp.yizhi.utils.xp.XPTipDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyBankCardAct extends MyTitleBarActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shown or hidden after each successful list response, depending on whether any cards came
     * back.
     */
    @BindView(R.id.btn_add_bankcard)
    Button btnAddBankcard;
    private XPMyBankCardUtil xpMyBankCardUtil;
    private XPRefreshLoadUtil<MyBankCardBean> xpRefreshLoadUtil;
    private BaseRecyclerAdapter<MyBankCardBean> adapter;
    private List<MyBankCardBean> list = new ArrayList<>();
    /**
     * Row views are held in fields. convert reassigns them for each row it binds and attaches
     * listeners at once, so each listener is set on the view of the row being bound at that
     * moment.
     */
    private TextView tvDefaultCard;
    private CheckBox cbDefaultCard;
    /**
     * Target flag for the clicked card: the inverse of that card's current flag, sent in the
     * update request.
     */
    private int ischoice;
    private TextView tvDelete;
    /**
     * Page and size recorded on every httpListRecord call, reused by the toggle's follow-up list
     * request.
     */
    private int mCurrentPage;
    private int mPageSize;
    /**
     * One dialog instance, created in init before initRecyclerView, is reused for every delete
     * confirmation.
     */
    private XPTipDialog xpTipDialog;


    @Override
    protected int layoutResID() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的银行卡", "新增银行卡");
        // Opens the same add screen as the bottom button.
        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBankCardAct.actionStart(MyBankCardAct.this);
            }
        });
    }

    @Override
    protected void init() {
        xpTipDialog = new XPTipDialog();
        initRecyclerView();
        btnAddBankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBankCardAct.actionStart(MyBankCardAct.this);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    /**
     * No extras are needed, so an empty bundle is passed.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyBankCardAct.class, bundle);
    }

    private void initRecyclerView() {
        xpMyBankCardUtil = new XPMyBankCardUtil(getActivity());
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<MyBankCardBean>(getActivity(), R.layout.item_my_bank_card, list) {
            @Override
            public void convert(ViewHolder holder, final MyBankCardBean myBankCardBean, int position) {
                tvDefaultCard = holder.getView(R.id.tv_default_card);
                cbDefaultCard = holder.getView(R.id.cb_default_bank_card);
                tvDelete = holder.getView(R.id.tv_delete);
                TextView tvCardHolder = holder.getView(R.id.tv_card_holder);
                tvCardHolder.setText("开户人：" + myBankCardBean.getName());
                TextView tvBankName = holder.getView(R.id.tv_bank_name);
                tvBankName.setText(myBankCardBean.getBankName());
                TextView tvNum = holder.getView(R.id.tv_bank_card_num);
                String number = myBankCardBean.getNumber();
                try {
                    // Keeps the last four characters, e.g. "6222021234567890" -> "7890". A null
                    // number, or one shorter than four characters, throws here and is shown
                    // whole (null as empty), so the row keeps no digits of a recycled card.
                    number = number.substring(number.length() - 4, number.length());
                    tvNum.setText(number);
                } catch (Exception e) {
                    tvNum.setText(number);

                }


                // Only 1 marks the default card. Each branch sets the label visibility, the check
                // state and the text colour, so a recycled row never keeps another card's look.
                int isChoice = myBankCardBean.getIsChoice();
                if (isChoice == 1) {
                    tvDefaultCard.setVisibility(View.VISIBLE);
                    cbDefaultCard.setChecked(true);
                    cbDefaultCard.setTextColor(getResources().getColor(R.color.colorC21419));
                } else {
                    tvDefaultCard.setVisibility(View.GONE);
                    cbDefaultCard.setChecked(false);
                    cbDefaultCard.setTextColor(getResources().getColor(R.color.colorBDBDBD));
                }
                cbDefaultCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // toggle the default flag of the clicked card
                        if (myBankCardBean.getIsChoice() == 0) {
                            ischoice = 1;
                        } else {
                            ischoice = 0;
                        }
                        // Name, number and bank name are sent unchanged with only the flag
                        // flipped. On success the last recorded page is requested again, and
                        // reloadListData runs only after that second request also succeeds.
                        xpMyBankCardUtil.updateMyBankCard(getSessionId(),
                                myBankCardBean.getId(),
                                myBankCardBean.getName(),
                                myBankCardBean.getNumber(),
                                myBankCardBean.getBankName(),
                                ischoice,
                                new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        xpMyBankCardUtil.requestMyBankCardList(getSessionId(), mCurrentPage, mPageSize, new RequestDataCallBack() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                xpRefreshLoadUtil.reloadListData();
                                            }

                                            @Override
                                            public void onError(Object object) {
                                                super.onError(object);
                                            }
                                        });
                                    }
                                });
                    }
                });
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion waits for confirmation. cancel only dismisses the dialog.
                        xpTipDialog.initDialog(getActivity(), "", new XPTipDialog.XPTipDialogCallBack() {
                            @Override
                            public void cancel() {
                                xpTipDialog.dismiss();
                            }

                            @Override
                            public void confirm() {
                                // The delete request is started and the dialog dismissed straight
                                // away, without waiting for the response. The list reloads only
                                // when the server reports success.
                                xpMyBankCardUtil.deleteMyBankCard(getSessionId(), myBankCardBean.getId(), new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        xpRefreshLoadUtil.reloadListData();
                                    }

                                    @Override
                                    public void onError(Object object) {
                                        super.onError(object);

                                    }
                                });
                                xpTipDialog.dismiss();
                            }
                        });
                        xpTipDialog.show();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                // Stored before the request, so the toggle reuses whichever page was asked for
                // last, even if this request fails.
                mCurrentPage = currentPage;
                mPageSize = pageSize;
                xpMyBankCardUtil.requestMyBankCardList(getSessionId(), currentPage, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        xpRefreshLoadUtil.stopRefreshLoad();
                        xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), MyBankCardBean.class);
                        // The data object's "list" field is parsed again, only to decide the
                        // bottom button: a non-empty result hides it, while an empty or null
                        // result shows it. A user with no cards therefore still sees a way to add
                        // one.
                        List<MyBankCardBean> beans = GsonUtil.gsonToList(jsonObject.optJSONObject("data").optString("list"), MyBankCardBean.class);
                        if (beans != null) {
                            if (beans.size() > 0) {
                                btnAddBankcard.setVisibility(View.GONE);
                            } else {
                                btnAddBankcard.setVisibility(View.VISIBLE);
                            }
                        } else {
                            btnAddBankcard.setVisibility(View.VISIBLE);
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

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so a destroyed screen no longer receives bus
        // events.
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshLayout(MyBankCardBean bankCardBean) {
        xpRefreshLoadUtil.reloadListData();
    }
}
