/*
 * Bottom-anchored, full-width dialog with two actions, ban and blacklist, each reported to the
 * listener. As with the other dialogs here, it is built lazily once, show and hide build it if
 * needed, and a tap leaves the dialog open.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;

public class XPBlackDialog extends XPBaseUtil implements View.OnClickListener{

    private MyUniversalDialog myUniversalDialog;
    private View root;
    private BlackDialogListener blackDialogListener;

    public XPBlackDialog(Context mContext){
        super(mContext);
    }

    public void setBlackDialogListener(BlackDialogListener blackDialogListener) {
        this.blackDialogListener = blackDialogListener;
    }

    /**
     * Repeated calls do nothing once the dialog exists.
     */
    public void initBlackDialog(){
        if(myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_black, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            myUniversalDialog.setLayoutWidth(PixelsTools.getWidthPixels(getContext()));

            root.findViewById(R.id.tv_banned).setOnClickListener(this);
            root.findViewById(R.id.tv_black).setOnClickListener(this);

            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);

            initDialogView();
        }
    }

    private void initDialogView() {
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped silently when no listener is set.
        switch (v.getId()){
            case R.id.tv_banned:
                if(blackDialogListener != null){
                    blackDialogListener.banned();
                }
                break;

            case R.id.tv_black:
                if(blackDialogListener != null){
                    blackDialogListener.black();
                }
                break;
        }
    }

    public void showDialog(){
        if(myUniversalDialog == null){
            initBlackDialog();
        }
        myUniversalDialog.show();
    }

    /**
     * Builds the dialog if needed so that dismiss always has an instance to act on.
     */
    public void hideDialog(){
        if(myUniversalDialog == null){
            initBlackDialog();
        }
        myUniversalDialog.dismiss();
    }

    /**
     * banned maps to the tv_banned view and black to tv_black.
     */
    public interface BlackDialogListener{
        void banned();
        void black();
    }

}
