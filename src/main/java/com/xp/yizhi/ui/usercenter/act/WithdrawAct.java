/*
 * Withdrawal screen: it shows the balance handed in by the launcher, lets the user pick one of
 * their bank cards from a bottom dialog, and submits an amount to the wallet service. The card
 * list is fetched again on every onResume through XPMyBankCardUtil, and the dialog builds its
 * adapter from whatever list is held at the moment it opens. Picking a card sets the label,
 * isChooseBank and chosenCard together. Submit runs its checks in a fixed order and, on success,
 * posts WITHDRAW_SUCCESS on EventBus and closes the screen.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.MyBankCardBean;
import com.xp.yizhi.bean.WalletBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyBankCardUtil;
import com.xp.yizhi.ui.usercenter.util.XPMyWalletUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 提现
 */

public class WithdrawAct extends MyTitleBarActivity {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_choose_bank_card)
    TextView tvChooseBankCard;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Balance string from the launching bundle. It is shown in the header as received and parsed
     * as the upper limit on submit.
     */
    private String amount;
    private WalletBean walletBean;
    private XPMyWalletUtil xpMyWalletUtil;
    private XPMyBankCardUtil xpMyBankCardUtil;
    private MySpecificDialog mySpecificDialog;

    private boolean isChooseBank = false;//判断是否选择了银行卡
    private RecyclerView recyclerView;
    private TextView addBank;
    private BaseRecyclerAdapter<MyBankCardBean> bankCardAdapter;
    /**
     * Replaced as a whole by each successful card request rather than filled in place. The row
     * click handler reads it by position at click time.
     */
    private List<MyBankCardBean> bankCardBeans = new ArrayList<>();
    private ImageView imgCloseBank;
    /**
     * The card chosen in the dialog. Submit sends its id, so a list reloaded on resume does not
     * change which card the withdrawal goes to.
     */
    private MyBankCardBean chosenCard;//当前选择的银行卡

    /**
     * 跳转启动
     */
    public static void actionStart(Context context, String amount) {
        // The amount travels as a string under the key "amount", which InitData reads back out of
        // the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        IntentUtil.intentToActivity(context, WithdrawAct.class, bundle);
    }

    @Override
    protected void InitData(Bundle bundle) {
        super.InitData(bundle);
        if (bundle != null) {
            amount = bundle.getString("amount");
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "钱包", "提现记录");
        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashRecordAct.actionStart(WithdrawAct.this);
            }
        });
    }

    @Override
    protected void init() {
        walletBean = new WalletBean();
        xpMyWalletUtil = new XPMyWalletUtil(getActivity());
        xpMyBankCardUtil = new XPMyBankCardUtil(getActivity());
        // No formatting is applied, so a balance of "100.5" displays as 可提现金额：¥100.5.
        tvBalance.setText("可提现金额：¥" + amount);
        EditUtil.setMoneyEditType(edMoney);
    }

    //初始化网络数据
    private void initHttpData() {
        // Asks for page 1 with a size of 100 in a single call; no further pages are requested
        // here.
        xpMyBankCardUtil.requestMyBankCardList(getSessionId(), 1, 100, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // The parsed list replaces bankCardBeans. A dialog that is already open keeps the
                // list object its adapter was built with.
                bankCardBeans = GsonUtil.gsonToList(dataObject.optJSONArray("list"), MyBankCardBean.class);
                if (bankCardBeans != null && bankCardBeans.size() > 0) {
                    isHaveBank = true;
                }
            }
        });
    }

    @OnClick({R.id.tv_submit, R.id.tv_choose_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit://立即提现
                mySpecificDialog = new MySpecificDialog(getActivity());
                // Checks run in this order: empty text, no card chosen, above the balance, not
                // above zero. The request is sent only when all of them pass.
                if (!TextUtils.isEmpty(edMoney.getText().toString())) {
                    if (isChooseBank) {
                        // Both sides are parsed as doubles. Entering 150 against a balance of
                        // "100" opens the limit dialog, while 100 itself passes this check.
                        if (Double.parseDouble(edMoney.getText().toString()) > Double.parseDouble(amount)) {
                            mySpecificDialog.initCenterDialog("当前操作已超过最高提现额度，请重新输入提现金额。", "知道了", new MySpecificDialog.MyDialogCenterCallBack() {
                                @Override
                                public void onCenterBtnFun() {
                                    // Acknowledging the dialog clears the input, so the user has
                                    // to enter a new amount.
                                    edMoney.setText("");
                                    mySpecificDialog.closeDialog();

                                }
                            });
                            mySpecificDialog.showDialog();
                        } else {
                            // The entered text, not the parsed double, is sent as the amount,
                            // together with the id of the chosen card.
                            if (Double.parseDouble(edMoney.getText().toString()) <= 0) {
                                showToast("提现金额应大于0");
                            } else {
                                //提交提现请求
                                xpMyWalletUtil.requestWithdraw(getSessionId(), chosenCard.getId(), edMoney.getText().toString(), new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        showToast("您的提现申请已提交！工作人员将在3个工作日内核实处理，请耐心等候！");
                                        // Screens listening on EventBus receive the success event
                                        // before this one finishes.
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.WITHDRAW_SUCCESS));
                                        finish();
                                    }
                                });
                            }
                        }
                    } else {
                        showToast("请选择银行卡！");
                    }
                } else {
                    showToast("提现金额不能为空！");
                }
                break;
            case R.id.tv_choose_bank_card://选择银行卡
                showChooseBankCardDialog();
                break;
        }
    }

    //选择银行卡弹窗
    private void showChooseBankCardDialog() {
        MyUniversalDialog dialog = new MyUniversalDialog(this);
        // The dialog view is inflated fresh on every tap. Its list, close icon and add entry are
        // rebuilt each time from current state.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_bank, null);
        initBankCardDialogView(dialogView, dialog);
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Set to true when the card request returns at least one card. It decides whether the dialog
     * offers the add-card entry.
     */
    private boolean isHaveBank = false;// 是否有银行卡

    //初始化控件
    private void initBankCardDialogView(View view, final MyUniversalDialog myUniversalDialog) {
        recyclerView = view.findViewById(R.id.recyclerview);
        imgCloseBank = view.findViewById(R.id.img_close);
        imgCloseBank.setOnClickListener(new DialogChildViewClickListener(myUniversalDialog));
        addBank = view.findViewById(R.id.tv_add_bankcard);
        // The add-card entry is shown when no card has been loaded, and hidden otherwise.
        addBank.setVisibility(isHaveBank ? View.GONE : View.VISIBLE);
        addBank.setOnClickListener(new DialogChildViewClickListener(myUniversalDialog));
        bankCardAdapter = new BaseRecyclerAdapter<MyBankCardBean>(this, R.layout.item_bank_list, bankCardBeans) {
            @Override
            public void convert(ViewHolder holder, MyBankCardBean t, final int position) {
                // Each row gets its own listener that stores its adapter position, and the click
                // handler looks the card up by that position.
                holder.getRootView().setOnClickListener(new DialogChildViewClickListener(position, myUniversalDialog));
                String cardNum = t.getNumber();
                // Only the last four digits are kept. For example, 6222021234567890 becomes 7890,
                // giving a label such as "bank 储蓄卡（7890)".
                cardNum = cardNum.substring(cardNum.length() - 4, cardNum.length());
                ((TextView) holder.getView(R.id.tv_bank_name)).setText(t.getBankName() + " 储蓄卡（" + cardNum + ")");
            }
        };
        new LayoutManagerTool.Builder(this, recyclerView).build().linearLayoutMgr();
        recyclerView.setAdapter(bankCardAdapter);
    }

    /**
     * One listener type serves the close icon, the add-card entry and every list row, and tells
     * them apart by view id. The position is meaningful only for row listeners built with the
     * two-argument constructor.
     */
    class DialogChildViewClickListener implements View.OnClickListener {
        int position;
        MyUniversalDialog myUniversalDialog;

        public DialogChildViewClickListener(int position, MyUniversalDialog myUniversalDialog) {
            this.position = position;
            this.myUniversalDialog = myUniversalDialog;
        }

        public DialogChildViewClickListener(MyUniversalDialog myUniversalDialog) {
            this.myUniversalDialog = myUniversalDialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_close:
                    if (myUniversalDialog != null) {
                        myUniversalDialog.dismiss();
                    }
                    break;
                case R.id.tv_add_bankcard:
                    // Opening the add-card screen leaves this one; when the user comes back,
                    // onResume reloads the card list.
                    AddBankCardAct.actionStart(getActivity());
                    if (myUniversalDialog != null) {
                        myUniversalDialog.dismiss();
                    }
                    break;
                case R.id.ll_item_bank:
                    // The header label is built the same way as the row label, from the card at
                    // the stored position.
                    String cardNum = bankCardBeans.get(position).getNumber();
                    cardNum = cardNum.substring(cardNum.length() - 4, cardNum.length());
                    tvChooseBankCard.setText(bankCardBeans.get(position).getBankName() + " 储蓄卡（" + cardNum + ")");
                    // Label, flag and card are set together, and submit relies on all three.
                    isChooseBank = true;
                    chosenCard = bankCardBeans.get(position);
                    if (myUniversalDialog != null) {
                        myUniversalDialog.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the reload happens here rather than in init, a card added on another screen
        // shows up the next time the dialog opens.
        initHttpData();
    }
}
