/*
 * Collects a card holder name, card number and bank name and submits them through
 * XPMyBankCardUtil. The add click checks that all three are non-empty and that the number has at
 * least 16 characters before sending. On success it posts the MyBankCardBean created in init on
 * the default EventBus and closes the screen.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.MyBankCardBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPMyBankCardUtil;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardAct extends MyTitleBarActivity {

    @BindView(R.id.ed_card_holder)
    EditText edCardHolder;
    @BindView(R.id.ed_bank_card_number)
    EditText edBankCardNumber;
    @BindView(R.id.ed_bank_card_name)
    EditText edBankCardName;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    private XPMyBankCardUtil xpMyBankCardUtil;
    private MyBankCardBean myBankCardBean;


    @Override
    protected int layoutResID() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"新增银行卡");
    }

    @Override
    protected void init() {
        xpMyBankCardUtil=new XPMyBankCardUtil(this);
        myBankCardBean=new MyBankCardBean();
    }

    @OnClick(R.id.tv_add)
    public void onClick() {
        // All three must be non-empty; otherwise the else branch reports the first empty one, in
        // the order holder, number, bank.
        if (!TextUtils.isEmpty(edCardHolder.getText().toString())
                &&!TextUtils.isEmpty(edBankCardNumber.getText().toString())&&
                !TextUtils.isEmpty(edBankCardName.getText().toString())){
            // Length is counted in characters, so 15 digits are refused while 16 or more are sent,
            // with no upper limit or digit check.
            if (edBankCardNumber.getText().length()<16){
                showToast("您输入的银行卡号码少于16位！");
            }else{
                xpMyBankCardUtil.addMyBankCard(getSessionId(), edCardHolder.getText().toString(),
                        edBankCardNumber.getText().toString(),
                        edBankCardName.getText().toString(),
                        new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        showToast("添加成功！");
                        // The posted bean is the empty one built in init; none of the entered
                        // values are put into it.
                        EventBus.getDefault().post(myBankCardBean);
                        finish();
                    }

                    @Override
                    public void onError(Object object) {
                        // Error handling is left to RequestDataCallBack's default behaviour, and
                        // the screen stays open.
                        super.onError(object);
                    }
                });
            }
        }else{
            if (TextUtils.isEmpty(edCardHolder.getText().toString())){
                showToast("持卡人姓名不能为空！");
            }else if (TextUtils.isEmpty(edBankCardNumber.getText().toString())){
                showToast("银行卡号不能为空！");
            }else if (TextUtils.isEmpty(edBankCardName.getText().toString())){
                showToast("开户银行不能为空！");
            }
        }
    }
    /**
     * Takes no extras; the bundle passed on is empty.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, AddBankCardAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
