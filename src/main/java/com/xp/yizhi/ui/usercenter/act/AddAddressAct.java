/*
 * Lets the user create a new delivery address or edit an existing one, then submits it through
 * XPMyAddressUtil. actionStart packs the mode, the isSearch flag and, for edits, the address into
 * a bundle that InitData unpacks. For edits, init then fills the form, and in both modes it
 * attaches one text watcher to the four edit fields. Every text change, invoice choice and region
 * pick re-runs checkInfo to recolor the save button, and the save click runs the same check before
 * choosing the add or update request. Province, city, area and areaId live in fields that the
 * region dialog overwrites and both requests read.
 */
package com.xp.yizhi.ui.usercenter.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.bean.AddressBean;
import com.xp.yizhi.bean.RegionBean;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.usercenter.util.XPAddressUtil;
import com.xp.yizhi.ui.usercenter.util.XPMyAddressUtil;
import com.xp.yizhi.utils.xp.XPSelectAreaDialogUtil;

import java.util.List;

public class AddAddressAct extends MyTitleBarActivity {
    public static final int TYPE_ADD = 1;             //添加
    public static final int TYPE_UPDATE = 2;         //修改
    @BindView(R.id.ed_consignee)
    EditText edConsignee;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_student)
    EditText edStudent;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ed_full_address)
    EditText edFullAddress;
    @BindView(R.id.cb_default_address)
    CheckBox cbDefaultAddress;
    @BindView(R.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R.id.ll_receipt)
    LinearLayout llReceipt;
    @BindView(R.id.tv_save_address)
    TextView tvSaveAddress;
    @BindView(R.id.line_receipt)
    View lineReceipt;
    @BindView(R.id.line_student)
    View lineStudent;
    @BindView(R.id.ll_student)
    LinearLayout llStudent;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    private XPAddressUtil xpAddressUtil;
    private XPMyAddressUtil xpMyAddressUtil;//收货地址
    private AddressBean addressBean;//收货地址
    private boolean isSearch = false;//设置默认地址后，退回到的页面
    /**
     * Defaults to add mode unless InitData restores another type from the bundle.
     */
    private int type = TYPE_ADD;//页面类型：1.为新增地址，2.为修改地址
    private int isInvoice = 0;//是否含有发票，0为不含，1为含有
    /**
     * Starting values for the region fields that the requests send; tvLocation is not filled from
     * them, so in add mode it keeps its layout text until a region is picked.
     */
    private String province = "北京";      //省
    private String city = "北京市";          //城市
    private String area = "北京区";
    /**
     * Id of the chosen area (区县): from the edited address, then from the region dialog.
     */
    private int areaId;
    /**
     * References into the invoice dialog's inflated layout, reassigned each time showReceiptDialog
     * builds a new dialog.
     */
    private TextView tvNoReceiptDialog;
    private TextView tvReceiptDialog;
    private TextView tvCancel;
    private ImageView imgClose;
    //收货地址数据
    private AddressBean mAddressBean;


    @Override
    protected int layoutResID() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"新增收货地址");
    }

    @Override
    protected void init() {
        xpMyAddressUtil=new XPMyAddressUtil(this);
        addressBean=new AddressBean();
        xpAddressUtil = new XPAddressUtil(this);
        // Only the update branch loads mAddressBean into the form, so it must be set before init
        // when type is TYPE_UPDATE.
        if (TYPE_ADD==type){
            setTitle(true,"新增收货地址");
        }else if (TYPE_UPDATE==type){
            setTitle(true,"编辑收货地址");
            // In update mode the button starts with the same drawable setActionButtonBg uses when
            // checkInfo passes.
            tvSaveAddress.setText("保存");
            tvSaveAddress.setBackgroundResource(R.drawable.fillet_all_a6bbaa_5radius);
            initData();
        }
        setEditOnclickListener();
    }

    private void initData() {
        // Copies each stored value into its widget and into the fields the requests send, so an
        // unchanged form resubmits the loaded values.
        edConsignee.setText(mAddressBean.getName());
        // Moves the cursor to the end of the restored name.
        edConsignee.setSelection(edConsignee.getText().length());
        edPhone.setText(mAddressBean.getMobile());
        //省
        province=mAddressBean.getSheng();
        //城市
        city=mAddressBean.getShi();
        //区县
        area=mAddressBean.getQu();
        areaId=mAddressBean.getAreaId();
        // Uses the same two-space format as clickRegion, e.g. sheng "A", shi "B", qu "C" shows as
        // "A  B  C".
        tvLocation.setText(province+"  "+city+"  "+area);
        edFullAddress.setText(mAddressBean.getAddress());
        // Any non-zero isChoice checks the box; save writes it back as 1 or 0.
        int isChoice=mAddressBean.getIsChoice();
        boolean choiceed;
        if (isChoice==0){
            choiceed=false;
        }else{
            choiceed=true;
        }
        cbDefaultAddress.setChecked(choiceed);

        edStudent.setText(mAddressBean.getStudent());
        // Only 0 means no invoice; any other stored value shows 包含发票 and is resent unchanged.
        isInvoice=mAddressBean.getIsInvoice();
        if (isInvoice==0){
            tvReceipt.setText("不包含发票");
        }else{
            tvReceipt.setText("包含发票");
        }
    }

    /**
     * One shared watcher, so an edit in any of the four fields re-evaluates the whole form, not
     * just the changed field.
     */
    private void setEditOnclickListener() {
        //为EditText绑定事件监听器
        MyTextWatcher watcher=new MyTextWatcher();
        edConsignee.addTextChangedListener(watcher);
        edPhone.addTextChangedListener(watcher);
        edStudent.addTextChangedListener(watcher);
        edFullAddress.addTextChangedListener(watcher);
    }

    /**
     * Only picks the button drawable; the save click runs checkInfo itself, so a grey button still
     * responds and shows a toast.
     */
    private void setActionButtonBg() {
        if(checkInfo()){
            tvSaveAddress.setBackgroundResource(R.drawable.fillet_all_a6bbaa_5radius);
        }else{
            tvSaveAddress.setBackgroundResource(R.drawable.fillet_all_bdbdbd_5radius);
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after the Editable holds its new content, so checkInfo sees the updated
            // lengths.
            setActionButtonBg();
        }
    }

    private void hideSomeUI() {
        llStudent.setVisibility(View.GONE);
        llReceipt.setVisibility(View.GONE);
        lineReceipt.setVisibility(View.GONE);
        lineStudent.setVisibility(View.GONE);
    }

    /**
     * Only update mode puts the bean in the bundle; in add mode bean is ignored.
     */
    public static void actionStart(Context context,int type,AddressBean bean,boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putBoolean("isSearch",isSearch);
        if(type==AddAddressAct.TYPE_UPDATE){
            bundle.putParcelable("addressBean",bean);
        }
        IntentUtil.intentToActivity(context, AddAddressAct.class, bundle);
    }

    @Override
    protected void InitData(Bundle bundle) {
        super.InitData(bundle);
        if(bundle!=null){
            // getInt returns 0 when the key is absent, which matches neither TYPE_ADD nor
            // TYPE_UPDATE.
            type = bundle.getInt("type");
            isSearch = bundle.getBoolean("isSearch");
            if(type==AddAddressAct.TYPE_UPDATE) {
                mAddressBean = bundle.getParcelable("addressBean");
            }
        }
    }


    @OnClick({R.id.ll_receipt, R.id.ll_location,R.id.cb_default_address,R.id.tv_save_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_receipt:             //是否含有发票
                showReceiptDialog();
                break;
            case R.id.ll_location:
                selectLocation();
                break;
            case R.id.cb_default_address:
                // isChecked already reflects the toggle when the click arrives, so the checked
                // state gets colorC21419 and the unchecked state color66222222.
                if(cbDefaultAddress.isChecked()){
                    cbDefaultAddress.setTextColor(getResources().getColor(R.color.colorC21419));
                }else{
                    cbDefaultAddress.setTextColor(getResources().getColor(R.color.color66222222));
                }
                break;
            case R.id.tv_save_address:
                // checkInfo gates both requests; when it fails nothing is sent.
                if (checkInfo()) {

                    if (TYPE_ADD==type) {
                        // Argument orders differ between the two requests: add passes student
                        // before the region and areaId before isInvoice, while update passes
                        // isInvoice and student after the default flag.
                        xpMyAddressUtil.addMyAddress(getSessionId(),
                                edConsignee.getText().toString(),
                                edPhone.getText().toString(),
                                edStudent.getText().toString(),
                                province, city, area,
                                edFullAddress.getText().toString(),
                                cbDefaultAddress.isChecked()? 1:0,
                                areaId, isInvoice, new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        showToast("添加地址成功！");
                                        // The isSearch flag travels as the string "true" or
                                        // "false" in a one-element String array, itself the single
                                        // element of the event's Object array.
                                        String[] s = {isSearch ? "true" : "false"};
                                        postEvent(MessageEvent.ADD_ADDRESS_SUCCESS, new Object[]{s});
                                        // finish runs only on success, so a failed request leaves
                                        // the form open for another try.
                                        finish();
                                    }
                                });
                    }else if (TYPE_UPDATE==type){
                        // mAddressBean.getId() selects the record to overwrite; mAddressBean is
                        // set only when the bundle carried addressBean.
                        xpMyAddressUtil.updateMyAddress(getSessionId(),mAddressBean.getId(),
                                edConsignee.getText().toString(), edPhone.getText().toString(),
                                province, city, area,
                                edFullAddress.getText().toString(),
                                cbDefaultAddress.isChecked()? 1:0,
                                isInvoice, edStudent.getText().toString(),
                                areaId, new RequestDataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        showToast("修改地址成功！");
                                        String[] s = {isSearch ? "true" : "false"};
                                        postEvent(MessageEvent.ADD_ADDRESS_SUCCESS, new Object[]{s});
                                        finish();
                                    }
                                });
                    }

                } else {
                    showToast("请完善信息!");
                }
                break;
        }
    }

    /**
     *选择所在地区
     */
    private void selectLocation() {
        xpAddressUtil.showSelectAreaDialog(tvLocation,
                new XPSelectAreaDialogUtil.SelectAreaCallBack() {
                    @Override
                    public void requestRegionData(int regionId, int currentIndex) {//请求regionData的方法，在dialog中调用  regionId为关键字
                        // The dialog asks for the children of regionId, and the list is refreshed
                        // when the callback delivers them; currentIndex is not used here.
                        xpAddressUtil.requestRegion(String.valueOf(regionId),new XPAddressUtil.RequestRegionCallback() {
                            @Override
                            public void success(List<RegionBean> regionBeans) {
                                xpAddressUtil.refreshRegionListData(regionBeans);
                            }
                        });
                    }

                    @Override
                    public void clickRegion(String strProvince, String strCity, String strArea, RegionBean regionBean) {//选择了某个地方的回调，在dialog中调用
                        // tvLocation gets its new text before setActionButtonBg runs, and
                        // checkInfo reads tvLocation rather than the fields, so the button is
                        // correct even though the fields are assigned afterwards.
                        tvLocation.setText(strProvince + "  " + strCity + "  " + strArea);
                        setActionButtonBg();
                        province=strProvince;
                        city=strCity;
                        area=strArea;
                        // areaId comes from the RegionBean passed with this selection.
                        areaId=regionBean.getId();
                    }
                });
    }

    /**
     * A field counts as filled when its text length is above zero, so whitespace-only input
     * passes. Student and invoice text are required only in add mode; for example, an edit with an
     * empty student field still passes.
     */
    private boolean checkInfo() {
        if (edConsignee.length()==0||edPhone.length()==0||
                (TYPE_ADD==type&&(edStudent.length()==0||tvReceipt.length()==0))
                ||tvLocation.length()==0||edFullAddress.length()==0){
            return false;
        }
        return true;
    }
    /**
     * 是否含有发票
     */
    private void showReceiptDialog() {
        // A fresh dialog and layout are built on every tap; initReceiptDialogView wires the four
        // child views to one listener holding this dialog.
        MyUniversalDialog dialog = new MyUniversalDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_receipt, null);
        initReceiptDialogView(view,dialog);
        dialog.setLayoutGravity(view, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    private void initReceiptDialogView(View view,MyUniversalDialog dialog) {
        imgClose = view.findViewById(R.id.img_close);
        tvNoReceiptDialog = view.findViewById(R.id.tv_no_receipt);   //不包含发票
        tvReceiptDialog = view.findViewById(R.id.tv_receipt);        //包含发票
        tvCancel = view.findViewById(R.id.tv_cancel);
        DialogChildViewClickListener childViewClickListener=new DialogChildViewClickListener(dialog);
        imgClose.setOnClickListener(childViewClickListener);
        tvNoReceiptDialog.setOnClickListener(childViewClickListener);
        tvReceiptDialog.setOnClickListener(childViewClickListener);
        tvCancel.setOnClickListener(childViewClickListener);
    }

    /**
     * An invoice choice updates the label and isInvoice together, then dismisses the dialog and
     * recolors the button; cancel and close only dismiss and keep the previous choice.
     */
    class DialogChildViewClickListener implements View.OnClickListener{
        MyUniversalDialog dialog;
        public DialogChildViewClickListener(MyUniversalDialog dialog) {
            this.dialog=dialog;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_receipt:
                    tvReceipt.setText("包含发票");
                    isInvoice = 1;
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    setActionButtonBg();
                    break;
                case R.id.tv_no_receipt:
                    tvReceipt.setText("不包含发票");
                    isInvoice = 0;
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    setActionButtonBg();

                    break;
                case R.id.tv_cancel:
                case R.id.img_close:
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }
}
