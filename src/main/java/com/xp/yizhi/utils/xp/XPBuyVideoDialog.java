/*
 * Purchase-confirmation dialog showing the course title, price, optional protocol text and the
 * user's chosen delivery address. showDialog builds the view once and starts an asynchronous fetch
 * of the chosen address through XPMyAddressUtil. It switches between the address and no-address
 * panels from showLocation, then shows the dialog at once, and the address fields fill in when the
 * response arrives. refreshowData lets a caller push address strings directly. Submit calls the
 * listener's pay only while the protocol flag is set; the flag starts true and flips on each
 * checkbox tap.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.bean.AddressBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.live.act.Protocol3Act;
import com.xp.yizhi.ui.usercenter.act.MyAddressAct;
import com.xp.yizhi.ui.usercenter.util.XPMyAddressUtil;

import org.json.JSONObject;

public class XPBuyVideoDialog extends XPBaseUtil implements View.OnClickListener{

    private MyUniversalDialog myUniversalDialog;
    private View root;
    private BuyVideoDialogListener buyVideoDialogListener;
    private ImageView iv_add_address, ivCheckProtocol;
    private RelativeLayout rlNoLocation, rlLocation;
    /**
     * Chooses which panel showDialog displays; it starts false, so the no-address panel shows
     * unless a caller sets it.
     */
    private boolean showLocation;
    private TextView tvNameNumber, tvStudent, tvAddress, tvInVoice, tvTitle, tvPrice, tvBook;
    private XPMyAddressUtil xpMyAddressUtil;
    /**
     * Starts as agreed, so submit works without touching the checkbox.
     */
    private boolean agreeProtocol = true;

    public XPBuyVideoDialog(Context mContext){
        super(mContext);
        showLocation = false;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public void setBuyVideoDialogListener(BuyVideoDialogListener buyVideoDialogListener) {
        this.buyVideoDialogListener = buyVideoDialogListener;
    }

    /**
     * Builds the dialog at most once. The view fields exist only after this, so setAddressGone and
     * setCourseInfo need an earlier showDialog, hideDialog, refreshowData or initBuyVideoDialog call.
     */
    public void initBuyVideoDialog(){
        if(myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_video, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            myUniversalDialog.setLayoutWidth(PixelsTools.getWidthPixels(getContext()));

            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);

            initDialogView();
        }
    }

    private void initDialogView() {
        xpMyAddressUtil = new XPMyAddressUtil(getActivity());
        root.findViewById(R.id.tv_submit).setOnClickListener(this);
        root.findViewById(R.id.tv_clause_service).setOnClickListener(this);
        rlNoLocation = root.findViewById(R.id.rl_no_location);
        rlLocation = root.findViewById(R.id.rl_location);
        tvNameNumber = root.findViewById(R.id.tv_name_number);
        tvStudent = root.findViewById(R.id.tv_student);
        tvAddress = root.findViewById(R.id.tv_address);
        tvInVoice = root.findViewById(R.id.tv_isInvoice);
        tvTitle = root.findViewById(R.id.tv_title);
        tvPrice = root.findViewById(R.id.tv_price);
        tvBook = root.findViewById(R.id.tv_book);
        ivCheckProtocol = root.findViewById(R.id.iv_check_protocol);
        root.findViewById(R.id.iv_add_address).setOnClickListener(this);
        root.findViewById(R.id.rl_no_location).setOnClickListener(this);
        root.findViewById(R.id.rl_location).setOnClickListener(this);
        root.findViewById(R.id.iv_check_protocol).setOnClickListener(this);
    }

    public void showDialog(){
        if(myUniversalDialog == null){
            initBuyVideoDialog();
        }
        // The request runs while the dialog is already showing, so the text views change after
        // display when the response arrives.
        xpMyAddressUtil.requestAddressGetChoice(getSessionId(), new RequestDataCallBack() {
            @Override
            public void onSuccess(Object documents) {
                JSONObject object = (JSONObject) documents;
                // Without a "data" object, the address fields keep whatever text they had before.
                if (object.optJSONObject("data") != null) {
                    AddressBean addressBean = GsonUtil.gsonToBean(object.optJSONObject("data"),AddressBean.class);
                    // Name and mobile are joined by two spaces, for example a name and a mobile
                    // number shown as "name  mobile".
                    tvNameNumber.setText(addressBean.getName() + "  " + addressBean.getMobile());
                    tvStudent.setText("上课学生：" + (StringUtil.isEmpty(addressBean.getStudent())? "" :addressBean.getStudent()));
                    // Province, city, district and street are concatenated without separators.
                    tvAddress.setText(addressBean.getSheng()+addressBean.getShi()+addressBean.getQu()+addressBean.getAddress());
                    int isInvoice = addressBean.getIsInvoice();
                    // An isInvoice of 0 means no invoice; any other value, such as 1, shows the
                    // with-invoice text.
                    if(isInvoice==0){
                        tvInVoice.setText("发票：不含发票");
                    }else {
                        tvInVoice.setText("发票：含发票");
                    }
                }
            }
        });
        // The panel choice depends only on showLocation, not on whether the fetch found an
        // address.
        if (isShowLocation()) {
            rlLocation.setVisibility(View.VISIBLE);
            rlNoLocation.setVisibility(View.GONE);
        } else {
            rlLocation.setVisibility(View.GONE);
            rlNoLocation.setVisibility(View.VISIBLE);
        }

        myUniversalDialog.show();
    }

    public void hideDialog(){
        if(myUniversalDialog == null){
            initBuyVideoDialog();
        }
        myUniversalDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clause_service:
                Protocol3Act.actionStart(getActivity());
                break;
            case R.id.tv_submit:
                // With the flag cleared, a toast asks the user to agree first, and pay is not
                // called.
                if (agreeProtocol) {
                    buyVideoDialogListener.pay();
                } else {
                    showToast("请先同意协议条款");
                }
                break;
            case R.id.iv_add_address:
            case R.id.rl_no_location:
                // Both address entry points open the same address screen with the same true flag.
                MyAddressAct.actionStart(getActivity(), true);
                break;
            case R.id.rl_location:
                MyAddressAct.actionStart(getActivity(), true);
                break;
            case R.id.iv_check_protocol:
                // Flips the flag and swaps the checkbox icon to match, so the icon always reflects
                // the current state.
                agreeProtocol = agreeProtocol ? false : true;
                ivCheckProtocol.setImageResource(agreeProtocol ? R.drawable.icon_000001 : R.drawable.radio_21);
                break;


        }
    }

    /**
     * Expects at least four strings in this order: name and number, student, address and invoice
     * text. It forces the address panel visible but neither shows the dialog nor changes
     * showLocation.
     */
    public void refreshowData(final String[] datas) {
        if(myUniversalDialog == null){
            initBuyVideoDialog();
        }
        rlLocation.setVisibility(View.VISIBLE);
        rlNoLocation.setVisibility(View.GONE);
        tvNameNumber.setText(datas[0]);
        tvStudent.setText(datas[1]);
        tvAddress.setText(datas[2]);
        tvInVoice.setText(datas[3]);


    }

    /**
     * Hides both address panels and shows the dialog; it needs the dialog already built, because
     * it does not build it.
     */
    public void setAddressGone() {
        rlNoLocation.setVisibility(View.GONE);
        rlLocation.setVisibility(View.GONE);
        myUniversalDialog.show();
    }

    /**
     * An empty title or protocol and a negative price leave the earlier text, for example a price
     * of 99.5 shows "￥99.5" and 100 shows "￥100.0". Once protocol text makes tvBook visible,
     * nothing here hides it again.
     */
    public void setCourseInfo(String courseTitle, double coursePrice, String courseProtocol) {
        if (!TextUtils.isEmpty(courseTitle)) {
            tvTitle.setText(courseTitle);
        }
        if (coursePrice >= 0) {
            tvPrice.setText("￥" + String.valueOf(coursePrice));
        }
        if (!TextUtils.isEmpty(courseProtocol)) {
            tvBook.setVisibility(View.VISIBLE);
            tvBook.setText(courseProtocol);
        }

    }

    public interface BuyVideoDialogListener{
        void pay();
    }
}
