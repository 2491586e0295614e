/*
 * Bottom-anchored, full-width dialog that offers four ban durations; a tap on any option reports
 * to the listener through the matching method. The dialog and its view are built lazily and only
 * once, and both show and hide build it first if needed. A tap does not dismiss the dialog, so
 * callers close it through hideDialog.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;

public class XPBannedTimeDialog extends XPBaseUtil implements View.OnClickListener{

    private MyUniversalDialog myUniversalDialog;
    private View root;
    private BannedTimeDialogListener bannedTimeDialogListener;

    public XPBannedTimeDialog(Context mContext){
        super(mContext);
    }

    public void setBannedTimeDialogListener(BannedTimeDialogListener bannedTimeDialogListener) {
        this.bannedTimeDialogListener = bannedTimeDialogListener;
    }

    /**
     * The null guard makes repeated calls no-ops, so the click listeners are attached only once.
     */
    public void initBannedTimeDialog(){
        if(myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_banned_time, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            // The width is taken from the screen's pixel width, so the dialog spans the display.
            myUniversalDialog.setLayoutWidth(PixelsTools.getWidthPixels(getContext()));

            root.findViewById(R.id.tv_30_min).setOnClickListener(this);
            root.findViewById(R.id.tv_one_day).setOnClickListener(this);
            root.findViewById(R.id.tv_three_day).setOnClickListener(this);
            root.findViewById(R.id.tv_seven_day).setOnClickListener(this);

            // Both an outside touch and the back key cancel the dialog without any listener call.
            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);

            initDialogView();
        }
    }

    private void initDialogView() {
    }

    @Override
    public void onClick(View v) {
        // Views without a matching id are ignored, and with no listener set every tap does
        // nothing.
        switch (v.getId()){
            case R.id.tv_30_min:
                if(bannedTimeDialogListener != null){
                    bannedTimeDialogListener.the30Min();
                }
                break;

            case R.id.tv_one_day:
                if(bannedTimeDialogListener != null){
                    bannedTimeDialogListener.oneDay();
                }
                break;

            case R.id.tv_three_day:
                if(bannedTimeDialogListener != null){
                    bannedTimeDialogListener.threeDay();
                }
                break;

            case R.id.tv_seven_day:
                if(bannedTimeDialogListener != null){
                    bannedTimeDialogListener.sevenDay();
                }
                break;
        }
    }

    /**
     * Builds the dialog on first use, so callers need not call initBannedTimeDialog.
     */
    public void showDialog(){
        if(myUniversalDialog == null){
            initBannedTimeDialog();
        }
        myUniversalDialog.show();
    }

    /**
     * Hiding before any show still builds the dialog, then dismisses it.
     */
    public void hideDialog(){
        if(myUniversalDialog == null){
            initBannedTimeDialog();
        }
        myUniversalDialog.dismiss();
    }

    /**
     * Each method corresponds to one option view in the layout.
     */
    public interface BannedTimeDialogListener {
        void the30Min();
        void oneDay();
        void threeDay();
        void sevenDay();
    }

}
