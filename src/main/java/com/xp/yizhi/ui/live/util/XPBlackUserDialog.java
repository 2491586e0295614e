/*
 * Bottom dialog for putting a user on the blacklist: it asks for one of six fixed reason types
 * from a drop-down list plus a typed explanation, then passes both to the XPBlackDialogCallBack.
 * initBlackUserDialog builds the dialog and its views once, and later shows reuse them, so typed
 * text and the chosen row survive a dismiss. selectType and the reason field's text watcher
 * together drive how the submit button looks, while onClick checks both conditions again before
 * submitting.
 */
package com.xp.yizhi.ui.live.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:<br/>
 * 封入黑名单的弹窗
 */
public class XPBlackUserDialog extends XPBaseUtil implements View.OnClickListener {

    private MyUniversalDialog myUniversalDialog;
    private View root;
    /**
     * Shown in the confirmation line; the constructor replaces this default with the nickname it
     * is given.
     */
    private String blackNick = "0";
    private XPBlackDialogCallBack callBack;
    private EditText etReport;
    private LinearLayout llReport;
    private EditText etContent;
    private LinearLayout llContent;
    private LinearLayout llSelectReport;
    private RecyclerView recyclerView;
    private TextView tvReport;
    private TextView tvSubmit;
    private TextView tvBlackNick;
    private BaseRecyclerAdapter<String> recyclerAdapter;
    /**
     * Zero-based position of the chosen reason in arrayList, or -1 while nothing has been picked.
     * This is the type sent to the callback.
     */
    private int selectType = -1;
    private List<String> arrayList = new ArrayList<>();



    public XPBlackUserDialog(Context context,String blackNick,XPBlackDialogCallBack callBack) {
        super(context);
        this.callBack = callBack;
        this.blackNick = blackNick;

    }

    /**
     * 初始化弹窗
     */
    public void initBlackUserDialog() {
        // The guard keeps the dialog and its listeners from being built twice when both showDialog
        // and hideDialog call in.
        if (myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_black_user,null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            myUniversalDialog.setLayoutWidth(PixelsTools.getWidthPixels(getContext()));
            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);
            initDialogView();

        }

    }

    private void initDialogView() {
        root.findViewById(R.id.iv_close).setOnClickListener(this);

        recyclerView = root.findViewById(R.id.recyclerView);
        tvReport = root.findViewById(R.id.tv_report);
        tvSubmit = root.findViewById(R.id.tv_submit);


        tvReport.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        etReport = root.findViewById(R.id.et_report);
        etContent = root.findViewById(R.id.et_content);

        llReport = root.findViewById(R.id.ll_report);
        llContent = root.findViewById(R.id.ll_content);

        llSelectReport = root.findViewById(R.id.ll_select_report);



        initRecyclerView();

        tvBlackNick = root.findViewById(R.id.tv_black_nick);
        tvBlackNick.setText("您确定要将"+blackNick+"用户封入黑名单");


        //输入框监听
        etReport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty reason shows llReport and greys the button. Typed text alone only
                // lights the button once a type is chosen; the row click handles the opposite
                // order.
                if(charSequence.length()==0){
                    llReport.setVisibility(View.VISIBLE);
                    changeSubmitView(false);
                }else{
                    llReport.setVisibility(View.GONE);
                    if(selectType!=-1){
                        changeSubmitView(true);
                    }else{
                        changeSubmitView(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //输入框监听
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This second field only toggles llContent, and submit never reads its text.
                if(charSequence.length()==0){
                    llContent.setVisibility(View.VISIBLE);
                }else{
                    llContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }


    /**
     * 更改提交按钮的背景
     */
    private void changeSubmitView(boolean result) {
        // Only the look changes. The button stays clickable either way, and onClick does its own
        // checks.
        if(result){
            tvSubmit.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvSubmit.setBackgroundResource(R.drawable.fillet_all_a6bbaa_0radius);
        }else{
            tvSubmit.setTextColor(getActivity().getResources().getColor(R.color.black));
            tvSubmit.setBackgroundResource(R.drawable.fillet_all_6a6a6a_0radius_out);
        }

    }

    private void initRecyclerView() {

        new LayoutManagerTool.Builder(getActivity(),recyclerView).build().linearLayoutMgr();

        recyclerAdapter = new BaseRecyclerAdapter<String>(getActivity(),R.layout.item_report_type,arrayList){
            @Override
            public void convert(ViewHolder holder, final String s, final int position) {

                TextView tvName = holder.getView(R.id.tv_name);
                ImageView ivCheck = holder.getView(R.id.iv_check);

                tvName.setText(s);
                // While selectType is -1 no row matches, so every check mark stays hidden.
                if(position == selectType){
                    ivCheck.setVisibility(View.VISIBLE);
                    tvName.setTextColor(getActivity().getResources().getColor(R.color.color849787));
                }else{
                    ivCheck.setVisibility(View.INVISIBLE);
                    tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
                }

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a row stores its position and redraws every row so only that one
                        // is checked. Submit turns active if a reason is already typed. It then
                        // collapses the list and resets the arrow icon.
                        tvReport.setText(s);
                        selectType = position;
                        recyclerAdapter.notifyDataSetChanged();
                        changeSubmitView(etReport.getText().length() != 0);

                        llSelectReport.setVisibility(View.GONE);
                        tvReport.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                getActivity().getResources().getDrawable(R.drawable.icon_2013),null);

                    }
                });


            }
        };

        recyclerView.setAdapter(recyclerAdapter);

        // The reasons are added after the adapter is attached and then announced with one notify.
        // Their order fixes the type number, so picking 持续漫骂 sends type 4.
        arrayList.add("欺诈广告");
        arrayList.add("声音违规");
        arrayList.add("色情、低俗表演");
        arrayList.add("传播未授权的内容");
        arrayList.add("持续漫骂");
        arrayList.add("其他违规行为");
        recyclerAdapter.notifyDataSetChanged();



    }



    /**
     * Builds the dialog on first use, so no separate init call is needed before showing.
     */
    public void showDialog() {
        if (myUniversalDialog == null) {
            initBlackUserDialog();
        }
        myUniversalDialog.show();
    }

    /**
     * Dismissing also builds the dialog first if it was never created, so dismiss always has a
     * dialog to act on.
     */
    public void hideDialog() {
        if (myUniversalDialog == null) {
            initBlackUserDialog();
        }
        myUniversalDialog.dismiss();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_submit:

               // The type is checked before the reason, so with neither filled in only the type
               // toast appears.
               if(!(selectType>-1)){
                   showToast("请选择封入黑名单类型");
               }else{
                   // Because the text is trimmed, a reason made only of spaces counts as empty and
                   // gets the toast.
                   String content = etReport.getText().toString().trim();
                   if(StringUtil.isEmpty(content)){
                       showToast("请检查封入黑名单原因");
                   }else{


                       if(callBack!=null){
                           callBack.reportSubmit(content,selectType);
                       }

                       // The dialog closes after a valid submit even when no callback was given,
                       // and its fields are not cleared.
                       myUniversalDialog.dismiss();
                   }
               }

              break;
            case R.id.iv_close:
                myUniversalDialog.dismiss();
                break;
            case R.id.tv_report:
                // Toggles the reason list. The arrow drawable is icon_1014 while the list is open
                // and icon_2013 while it is closed, matching what a row click leaves behind.
                if(llSelectReport.getVisibility()==View.VISIBLE){
                    llSelectReport.setVisibility(View.GONE);
                    tvReport.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            getActivity().getResources().getDrawable(R.drawable.icon_2013),null);
                }else{
                    llSelectReport.setVisibility(View.VISIBLE);
                    tvReport.setCompoundDrawablesWithIntrinsicBounds(null,null,
                            getActivity().getResources().getDrawable(R.drawable.icon_1014),null);
                }

                break;
        }
    }


    /**
     * reportSubmit receives the trimmed reason text and the zero-based position of the chosen
     * entry.
     */
    public interface XPBlackDialogCallBack{
        //提交封入黑名单的原因和类型
        void reportSubmit(String reason, int type);
    }
}
