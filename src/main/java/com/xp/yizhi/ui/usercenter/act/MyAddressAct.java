/*
 * Lists the user's delivery addresses through XPRefreshLoadUtil, which calls httpListRecord with a
 * page number and size; each response's data object is handed back to that loader through
 * refreshListData. Each change (clear all, toggle default, delete) goes through XPMyAddressUtil
 * and, on success, asks the loader to reload. Adding or editing opens AddAddressAct with the
 * current isSearch flag. An ADD_ADDRESS_SUCCESS event on the bus restores that flag and reloads.
 * The bus is registered before super.onCreate runs and unregistered in onDestroy.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.AddressBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyAddressUtil;
import com.xp.yizhi.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Shows the user's addresses as a paged, pull-to-refresh list. In search mode a tapped row is
 * posted back as a SELECT_ADDRESS event and the screen closes.
 */
public class MyAddressAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private XPMyAddressUtil xpMyAddressUtil;
    private XPRefreshLoadUtil<AddressBean> xpRefreshLoadUtil;
    private BaseRecyclerAdapter<AddressBean> adapter;
    /**
     * Scratch value for the default flag, shared by all rows: convert overwrites it with each
     * bound row's flag, and a checkbox click sets it to the inverse of that row's flag just before
     * the update is sent.
     */
    private int isChoice;
    /**
     * Set from the launch bundle in InitData and again from ADD_ADDRESS_SUCCESS events; it decides
     * whether rows get a tap-to-select listener.
     */
    private boolean isSearch = false;
    /**
     * The same list instance is passed to both the adapter and startRefresh.
     */
    private List<AddressBean> list = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initTitle() {
        // The right-hand title text clears every address in a single request, with no confirmation
        // step before it is sent.
        setTitle(true, "收货地址管理", "清空");
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xpMyAddressUtil.deleteAllMyAddress(getSessionId(), new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        xpRefreshLoadUtil.reloadListData();
                    }
                });

            }
        });

    }

    @Override
    protected void init() {

        initRecyclerView();
    }

    /**
     * Puts the flag under the same "isSearch" key that InitData reads back.
     */
    public static void actionStart(Context context, boolean isSearch) {
        Bundle b = new Bundle();
        b.putBoolean("isSearch", isSearch);
        IntentUtil.intentToActivity(context, MyAddressAct.class, b);

    }

    @Override
    protected void InitData(Bundle bundle) {
        super.InitData(bundle);
        // Bundle.getBoolean returns false when the key is absent, so a launch without the flag
        // opens in plain management mode.
        isSearch = bundle.getBoolean("isSearch");
    }

    /**
     * Needs the bound views, since the loader takes refreshLayout and the adapter is set on
     * recyclerView. The helpers are built first, then the layout manager and adapter, and
     * startRefresh comes last, after the adapter is attached.
     */
    private void initRecyclerView() {
        xpMyAddressUtil = new XPMyAddressUtil(getActivity());
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();

        adapter = new BaseRecyclerAdapter<AddressBean>(getActivity(), R.layout.item_my_address, list) {
            @Override
            public void convert(ViewHolder holder, final AddressBean addressBean, int position) {
                TextView tvConsignee = holder.getView(R.id.tv_consignee);
                tvConsignee.setText(addressBean.getName());
                TextView tvPhoneNumber = holder.getView(R.id.tv_phone_numer);
                // Masks the mobile number as its first three characters, "****", then characters 7
                // to 10, e.g. 13812345678 -> 138****5678. This assumes at least 11 characters.
                tvPhoneNumber.setText(addressBean.getMobile().substring(0, 3) + "****" + addressBean.getMobile().substring(7, 11));
                TextView tvStudent = holder.getView(R.id.tv_student);
                tvStudent.setText("上课学生：" + addressBean.getStudent());
                TextView invoice = holder.getView(R.id.tv_invoice);
                String isIn = "";
                int isInvoice = addressBean.getIsInvoice();
                // Only 0 means no invoice; any other value is shown as including one.
                if (isInvoice == 0) {
                    isIn = "不含发票";
                } else {
                    isIn = "含发票";
                }
                invoice.setText("发票：" + isIn);
                TextView address = holder.getView(R.id.tv_address);
                // getSheng, getShi, getQu and getAddress are joined with no separator; the
                // selection event below builds the same string.
                address.setText(addressBean.getSheng() + addressBean.getShi() + addressBean.getQu() + addressBean.getAddress());
                // Opens AddAddressAct with TYPE_UPDATE and this row's bean, where the add button
                // passes TYPE_ADD and null.
                TextView tvEdit = holder.getView(R.id.tv_edit);
                final CheckBox cbDefault = holder.getView(R.id.cb_default_address);
                // Only a flag of exactly 1 checks the box. Both branches set the state, so a
                // recycled row never keeps the previous address's check.
                isChoice = addressBean.getIsChoice();
                if (1 == isChoice) {
                    cbDefault.setChecked(true);
                } else {
                    cbDefault.setChecked(false);
                }
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this row's bean, so the edit screen receives the
                        // address that was drawn here.
                        AddAddressAct.actionStart(MyAddressAct.this, AddAddressAct.TYPE_UPDATE, addressBean, isSearch);
                    }
                });
                holder.setOnClickListener(R.id.cb_default_address, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // toggle the default flag of the clicked address
                        if (addressBean.getIsChoice() == 0) {
                            isChoice = 1;
                        } else {
                            isChoice = 0;
                        }
                        // The address is sent back with every other field unchanged and only the
                        // flag flipped. The new flag comes from the bean as bound, not from the
                        // checkbox's own state. On success the list reloads, so the boxes are
                        // redrawn from the reloaded beans.
                        xpMyAddressUtil.updateMyAddress(getSessionId(),
                                addressBean.getId(),
                                addressBean.getName(),
                                addressBean.getMobile(),
                                addressBean.getSheng(),
                                addressBean.getShi(),
                                addressBean.getQu(),
                                addressBean.getAddress(),
                                isChoice,
                                addressBean.getIsInvoice(),
                                addressBean.getStudent(),
                                addressBean.getAreaId(),
                                new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        xpRefreshLoadUtil.reloadListData();
                                    }
                                });
                    }
                });
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is sent at once, with no confirmation, and the list reloads
                        // only if the request succeeds.
                        xpMyAddressUtil.deleteMyAddress(getSessionId(), addressBean.getId(), new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                xpRefreshLoadUtil.reloadListData();
                            }
                        });
                    }
                });
                // Row-tap selection is wired only in search mode; in management mode this code
                // sets no root listener.
                if (isSearch) {
                    holder.setOnRootClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The payload is a one-element Object array wrapping four display
                            // strings: name and unmasked mobile separated by two spaces, the
                            // student line, the joined address, and the invoice line. The two
                            // branches differ only in that last string.
                            String info = "";
                            int isInvoice = addressBean.getIsInvoice();
                            if (isInvoice == 0) {
                                info = "发票：不含发票";
                                String[] strings = {addressBean.getName() + "  " + addressBean.getMobile(), "上课学生：" + addressBean.getStudent(), addressBean.getSheng() + addressBean.getShi() + addressBean.getQu() + addressBean.getAddress(), info};
                                postEvent(MessageEvent.SELECT_ADDRESS, new Object[]{strings});
                            } else {
                                info = "发票：含发票";
                                String[] strings = {addressBean.getName() + "  " + addressBean.getMobile(), "上课学生：" + addressBean.getStudent(), addressBean.getSheng() + addressBean.getShi() + addressBean.getQu() + addressBean.getAddress(), info};
                                postEvent(MessageEvent.SELECT_ADDRESS, new Object[]{strings});
                            }
                            // Closes the picker right after posting, so the screen that opened it
                            // receives the selection.
                            finish();
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // stopRefreshLoad is called whether the request succeeds or fails. Only a success passes
        // the data object on to refreshListData.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                xpMyAddressUtil.requestMyAddressList(getSessionId(), currentPage, pageSize, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        xpRefreshLoadUtil.stopRefreshLoad();
                        xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), AddressBean.class);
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

    @OnClick(R.id.btn_add_address)
    public void onViewClicked() {
        AddAddressAct.actionStart(this, AddAddressAct.TYPE_ADD, null, isSearch);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration comes before super.onCreate runs, so an event could reach reFreshLayout
        // before initRecyclerView has built xpRefreshLoadUtil; the null check there covers that
        // case.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshLayout(MessageEvent messageEvent) {
        // Other event ids are ignored. The payload's first element is a String array whose first
        // entry is compared with "true" to restore isSearch; any other value clears it.
        if (messageEvent.getId() == MessageEvent.ADD_ADDRESS_SUCCESS) {
            Object[] object = messageEvent.getMessage();
            String[] strings = (String[]) object[0];
            if (strings[0].equals("true")) {
                isSearch = true;
            } else {
                isSearch = false;
            }
            if (null == xpRefreshLoadUtil) {
                xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
            }
            xpRefreshLoadUtil.reloadListData();
        }
    }
}
