/*
 * Builds and runs a bottom-anchored report dialog where the user picks one of six report types
 * from a collapsible list and types a reason. The constructor only stores the callback.
 * initReportDialog inflates the view tree on first use, and showDialog and hideDialog call it when
 * needed, so listeners are attached once. selectType is shared by the list adapter, the
 * reason-field watcher and the submit handler: -1 means nothing is chosen, otherwise it holds the
 * list position. Submitting checks both inputs, passes the reason and a one-based type to the
 * callback, then dismisses.
 */
package com.xp.yizhi.utils.xp;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 举报dialog
 */

public class XPReportDialog extends XPBaseUtil implements View.OnClickListener {

    private BaseRecyclerAdapter<String> recyclerAdapter;
    private MyUniversalDialog myUniversalDialog;
    private View root;
    private RecyclerView recyclerView;
    /**
     * Zero-based position of the chosen report type, or -1 while none is chosen. The adapter uses
     * it to mark the selected row, and submit turns it into the one-based type.
     */
    private int selectType = -1;
    private List<String> arrayList = new ArrayList<String>();
    private TextView tvReport, tvSubmit;
    private EditText etReport, etContent;
    private LinearLayout llReport, llContent, llSelectReport;
    private XPReportDialogCallBack callBack;

    public XPReportDialog(Context context, XPReportDialogCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    /**
     * The null check means repeated calls reuse the same dialog, so the layout is never inflated
     * twice and text watchers are never stacked.
     */
    public void initReportDialog() {
        if (myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_report, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            // Sets the sheet to the full screen width, so it spans edge to edge at the bottom.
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
        // Drives both the placeholder overlay and the submit button style. The button gets its
        // active look only when the reason is non-empty and a type was already chosen.
        // changeSubmitView is called only from this watcher, so the style reflects selectType as
        // it stood at the last edit.
        etReport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    llReport.setVisibility(View.VISIBLE);
                    changeSubmitView(false);
                } else {
                    llReport.setVisibility(View.GONE);
                    if (selectType != -1) {
                        changeSubmitView(true);
                    }else{
                        changeSubmitView(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows llContent only while this field is empty and has no effect on the submit style.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    llContent.setVisibility(View.VISIBLE);
                } else {
                    llContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Switches between white text with one background and black text with another. It changes
     * appearance only; the submit handler re-checks the inputs itself.
     */
    private void changeSubmitView(boolean submit) {
        if (submit) {
            tvSubmit.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvSubmit.setBackgroundResource(R.drawable.fillet_all_a6bbaa_0radius);
        }else{
            tvSubmit.setTextColor(getActivity().getResources().getColor(R.color.black));
            tvSubmit.setBackgroundResource(R.drawable.fillet_all_6a6a6a_0radius_out);
        }
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), recyclerView).build().linearLayoutMgr();
        // Each row shows the check icon and the accent colour only when its position equals
        // selectType.
        recyclerAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_report_type, arrayList) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                ImageView ivCheck = holder.getView(R.id.iv_check);
                tvName.setText(s);
                if (position == selectType) {
                    ivCheck.setVisibility(View.VISIBLE);
                    tvName.setTextColor(XPReportDialog.this.getActivity().getResources().getColor(R.color.color849787));
                } else {
                    ivCheck.setVisibility(View.INVISIBLE);
                    tvName.setTextColor(XPReportDialog.this.getActivity().getResources().getColor(R.color.white));
                }
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a row stores the label and position, then redraws every row so
                        // the old check mark clears. It then collapses the list and restores the
                        // collapsed arrow icon.
                        tvReport.setText(s);
                        selectType = position;
                        recyclerAdapter.notifyDataSetChanged();
                        llSelectReport.setVisibility(View.GONE);
                        tvReport.setCompoundDrawablesWithIntrinsicBounds(null, null, XPReportDialog.this.getActivity().getResources().getDrawable(R.drawable.icon_2013), null);
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        // The labels are added after the adapter is attached, so the notifyDataSetChanged call
        // below is what makes them appear. Positions 0 to 5 become the values stored in
        // selectType.
        arrayList.add("虚假广告");
        arrayList.add("色情低俗");
        arrayList.add("政治敏感");
        arrayList.add("人身攻击");
        arrayList.add("骚扰我");
        arrayList.add("其他");
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the dialog on the first call. hideDialog does the same, so either can be called first
     * without hitting a null dialog.
     */
    public void showDialog() {
        if (myUniversalDialog == null) {
            initReportDialog();
        }
        myUniversalDialog.show();
    }

    public void hideDialog() {
        if (myUniversalDialog == null) {
            initReportDialog();
        }
        myUniversalDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                myUniversalDialog.dismiss();
                break;
            case R.id.tv_report:
                // Toggles the type list. The trailing icon is icon_1014 while the list is open and
                // icon_2013 while it is closed, matching what a row click sets.
                if (llSelectReport.getVisibility() == View.VISIBLE) {
                    llSelectReport.setVisibility(View.GONE);
                    tvReport.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_2013), null);
                } else {
                    llSelectReport.setVisibility(View.VISIBLE);
                    tvReport.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_1014), null);
                }
                break;
            case R.id.tv_submit:
                // The checks run type first, then reason, so only the first missing input is
                // reported.
                if (selectType <= -1) {
                    showToast("请选择举报类型");
                    return;
                }
                // The reason is trimmed, so a reason made only of spaces counts as empty and is
                // rejected.
                String reportText = etReport.getText().toString().trim();
                if(StringUtil.isEmpty(reportText)){
                    showToast("请检查举报原因");
                    return;
                }
                if(callBack != null){
                    // The type is one-based: choosing the third label (position 2) sends 3. The
                    // dialog closes even when no callback is set.
                    callBack.reportSubmit(reportText,selectType + 1);
                }
                myUniversalDialog.dismiss();
                break;
        }
    }

    /**
     * Receives the trimmed reason and the one-based report type, from 1 to 6.
     */
    public interface XPReportDialogCallBack {
        void reportSubmit(String content, int type);
    }
}
