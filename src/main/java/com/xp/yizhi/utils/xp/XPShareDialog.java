/*
 * Builds a share dialog anchored at the bottom, as wide as the screen, with four tappable rows
 * that each forward to one method of ShareCallBack. showDialog stores the callback before showing,
 * and onClick uses the last stored callback, so the callback from the most recent showDialog call
 * receives the taps. initShareDialog creates the dialog and its views once per instance, and
 * showDialog and hideDialog call it on first use.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;

public class XPShareDialog extends XPBaseUtil implements View.OnClickListener {

    private ShareCallBack callBack;
    private MyUniversalDialog myUniversalDialog;
    private RelativeLayout weiXin, penYouQuan, qq, link;
    private View root;

    public XPShareDialog(Context context) {
        super(context);
    }

    public void initShareDialog() {
        if (myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            // The width comes from PixelsTools.getWidthPixels for the current context, so the
            // dialog spans the screen.
            myUniversalDialog.setLayoutWidth(PixelsTools.getWidthPixels(getContext()));
            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);
            initDialogView();
        }
    }

    public interface ShareCallBack {
        void ShareWithQQ();

        void CopyLink();

        void ShareWithWeiXin();

        void ShareWithWeiXinPenYou();
    }

    private void initDialogView() {
        weiXin = root.findViewById(R.id.rl_wechat);
        penYouQuan = root.findViewById(R.id.rl_wechat_moments);
        // The rl_sina row is held in qq, so a tap on it reaches ShareWithQQ.
        qq = root.findViewById(R.id.rl_sina);
        link = root.findViewById(R.id.rl_link);
        weiXin.setOnClickListener(this);
        penYouQuan.setOnClickListener(this);
        qq.setOnClickListener(this);
        link.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wechat:
                callBack.ShareWithWeiXin();
                break;
            case R.id.rl_wechat_moments:
                callBack.ShareWithWeiXinPenYou();
                break;
            case R.id.rl_sina:
                callBack.ShareWithQQ();
                break;
            case R.id.rl_link:
                callBack.CopyLink();
                break;
            default:
                break;
        }
    }

    public void showDialog(ShareCallBack cb) {
        // Stored before the null check, so a later call replaces the callback even when the dialog
        // already exists.
        this.callBack = cb;
        if (myUniversalDialog == null) {
            initShareDialog();
        }
        myUniversalDialog.show();
    }

    public void hideDialog() {
        if (myUniversalDialog == null) {
            initShareDialog();
        }
        myUniversalDialog.dismiss();
    }
}
