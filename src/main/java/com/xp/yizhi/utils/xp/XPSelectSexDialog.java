/*
 * Shows a two-row choice dialog and reports the chosen value through SelectSexDialogListener.
 * initSelectSexDialog builds the dialog once: it inflates the layout, wires the two buttons to the
 * listener and wires the two rows to onClick. Tapping a row swaps the two row images and stores 1
 * or 0 in sex, and the right button passes that value to right(int). The left button calls left()
 * with no value. showDialog and hideDialog build the dialog on first use, while setSex needs the
 * views that this build creates.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.xp.api.widget.MySpecificDialog;
import com.xp.yizhi.R;

public class XPSelectSexDialog extends XPBaseUtil implements View.OnClickListener {

    private MySpecificDialog mySpecificDialog;
    private View root;
    private ImageView sbMan, sbWoman;
    private boolean selectMan = true;
    private View viewContent;
    /**
     * Starts at 1, matching the man row, so pressing the right button without tapping a row
     * reports 1.
     */
    private int sex = 1;

    public XPSelectSexDialog(Context context) {
        super(context);
    }

    public void setSelectSexDialogListener(SelectSexDialogListener selectSexDialogListener) {
        this.selectSexDialogListener = selectSexDialogListener;
    }

    /**
     * Read when a button is pressed, not when the dialog is built, so it can be set or replaced
     * after initSelectSexDialog.
     */
    private SelectSexDialogListener selectSexDialogListener;

    public void initSelectSexDialog() {
        // This guard keeps one dialog and one inflated view per instance, and repeated calls do
        // nothing.
        if (mySpecificDialog == null) {
            mySpecificDialog = new MySpecificDialog(getContext());
            viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_sex, null);
            mySpecificDialog.initDialog(viewContent, "取消", "确定", new MySpecificDialog.MyDialogCallBack() {

                @Override
                public void onLeftBtnFun() {
                    if (selectSexDialogListener != null) {
                        selectSexDialogListener.left();
                    }
                }

                @Override
                public void onRightBtnFun() {
                    if (selectSexDialogListener != null) {
                        selectSexDialogListener.right(sex);
                    }
                }
            });
            mySpecificDialog.setCanceledOnTouchOutside(true);
            mySpecificDialog.setCancelable(true);
            initDialogView();
        }
    }

    public interface SelectSexDialogListener {

        void right(int sex);

        void left();
    }

    /**
     * Must run after viewContent is inflated, because onClick and setSex use sbMan and sbWoman.
     */
    private void initDialogView() {
        sbMan = viewContent.findViewById(R.id.sb_man);
        sbWoman = viewContent.findViewById(R.id.sb_woman);
        viewContent.findViewById(R.id.ll_man).setOnClickListener(this);
        viewContent.findViewById(R.id.ll_woman).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two row containers are registered, so any other id changes nothing. Example:
        // tapping ll_woman shows the 002 image on the woman row and the 001 image on the man row,
        // and sets sex to 0.
        switch (v.getId()) {
            case R.id.ll_man:
                selectMan = true;
                sbMan.setImageResource(R.drawable.a040_pop_btn_002);
                sbWoman.setImageResource(R.drawable.a040_pop_btn_001);
                sex = 1;
                break;
            case R.id.ll_woman:
                selectMan = false;
                sbMan.setImageResource(R.drawable.a040_pop_btn_001);
                sbWoman.setImageResource(R.drawable.a040_pop_btn_002);
                sex = 0;
                break;
        }
    }

    public void showDialog() {
        if (mySpecificDialog == null) {
            initSelectSexDialog();
        }
        mySpecificDialog.show();
    }

    public void hideDialog() {
        if (mySpecificDialog == null) {
            initSelectSexDialog();
        }
        mySpecificDialog.dismiss();
    }

    /**
     * Sets the images, selectMan and sex. It needs the views, so call it after initSelectSexDialog or
     * showDialog. Negative values are ignored, and any value above 1 clears both rows.
     */
    public void setSex(int s) {
        if (s >= 0) {
            sex = s;
            if (s == 1) {
                selectMan = true;
                sbMan.setImageResource(R.drawable.a040_pop_btn_002);
                sbWoman.setImageResource(R.drawable.a040_pop_btn_001);
            } else if (s == 0) {
                selectMan = false;
                sbMan.setImageResource(R.drawable.a040_pop_btn_001);
                sbWoman.setImageResource(R.drawable.a040_pop_btn_002);
            } else {
                sbMan.setImageResource(R.drawable.a040_pop_btn_001);
                sbWoman.setImageResource(R.drawable.a040_pop_btn_001);
            }
        }
    }
}
