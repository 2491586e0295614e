/*
 * Offers a full-width bottom sheet with camera, photo and cancel entries, and forwards the first
 * two to a listener. initSelectPhotoDialog builds the dialog on first use, and showDialog and
 * hideDialog call it when needed. The click listeners are attached inside that same guarded block.
 * Only cancel closes the dialog here; after camera or photo, the dialog stays open until
 * hideDialog is called.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;

/**
 * describe: 选择照片方式
 */

public class XPSelectPhotoDialog extends XPBaseUtil implements View.OnClickListener {    private MyUniversalDialog myUniversalDialog;
    private View root;
    private SelectPhotoDialogListener selectPhotoDialogListener;

    public void setSelectPhotoDialogListener(SelectPhotoDialogListener selectPhotoDialogListener) {
        this.selectPhotoDialogListener = selectPhotoDialogListener;
    }

    public XPSelectPhotoDialog(Context context) {
        super(context);
    }

    public void initSelectPhotoDialog() {
        if (myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_photo, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            myUniversalDialog.setLayoutWidth(PixelsTools.getWidthPixels(getContext()));
            // The click handlers are attached inside the null check, so repeated init calls do not
            // bind them again.
            root.findViewById(R.id.tv_camera).setOnClickListener(this);
            root.findViewById(R.id.tv_photo).setOnClickListener(this);
            root.findViewById(R.id.tv_cancel).setOnClickListener(this);
            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);
            initDialogView();
        }
    }

    private void initDialogView() {
    }

    /**
     * Camera and photo clicks do nothing without a listener, and they leave the dialog open either
     * way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                if(selectPhotoDialogListener != null){
                    selectPhotoDialogListener.camera();
                }
                break;
            case R.id.tv_photo:
                if(selectPhotoDialogListener != null){
                    selectPhotoDialogListener.photo();
                }
                break;
            case R.id.tv_cancel:
                myUniversalDialog.dismiss();
                break;
        }
    }

    /**
     * The first call builds the dialog, so the dialog can be shown before any explicit init call.
     */
    public void showDialog() {
        if (myUniversalDialog == null ) {
            initSelectPhotoDialog();
        }      myUniversalDialog.show();
    }

    public void hideDialog() {
        if (myUniversalDialog == null ) {
            initSelectPhotoDialog();
        }      myUniversalDialog.dismiss();
    }


    public interface SelectPhotoDialogListener{
        void camera();
        void photo();
    }
}
