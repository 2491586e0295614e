/*
 * Settings screen that opens the blacklist and password-reset screens, clears the cache, checks
 * for a new version and logs out. Clearing the cache goes through a confirm dialog. Its left
 * button clears the cache, shows a loading dialog and posts message 0 three seconds later. The
 * handler then re-reads the size label and dismisses the loader. onRestart calls
 * ApkInstallUtil.openAPKFile each time the screen comes back to the front, and onDestroy drops any
 * pending message.
 */
package com.xp.yizhi.ui.setting.act;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.utils.DataCleanManager;
import com.xp.core.common.widget.dialog.LoadingDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.ui.setting.util.XPSettingUtil;
import com.xp.yizhi.updater.ApkInstallUtil;
import com.xp.yizhi.utils.xp.XPVersionUtil;

public class SettingAct extends MyTitleBarActivity {
    @BindView(R.id.tv_check_version)
    TextView tvCheckVersion;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    private XPSettingUtil xpSettingUtil;
    private XPVersionUtil xpVersionUtil;
    private MySpecificDialog mySpecificDialog;
    private LoadingDialog loadingDialog;

    @Override
    protected int layoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "设置");
    }

    @Override
    protected void init() {
        xpSettingUtil = new XPSettingUtil(this);
        // The app name from resources is passed to the version checker.
        xpVersionUtil = new XPVersionUtil(this, getActivity().getResources().getString(R.string.app_name));
        mySpecificDialog = new MySpecificDialog(getActivity());
        loadingDialog = new LoadingDialog(getActivity(),"","");
        try {
            // If reading the cache size throws, the label keeps whatever text the layout gave it.
            tvCache.setText("清除缓存（" + DataCleanManager.getTotalCacheSize(getActivity()) + "）");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, SettingAct.class);
    }

    @OnClick({R.id.tv_black_list, R.id.tv_update_pwd, R.id.tv_cache, R.id.tv_check_version, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_black_list:
                BlackListAct.actionStart(this);
                break;
            case R.id.tv_update_pwd:
                ResetPwdAct.actionStart(this);
                break;
            case R.id.tv_cache:
                mySpecificDialog.initDialog("是否确认清除缓存？", "是", "否", new MySpecificDialog.MyDialogCallBack() {
                    @Override
                    public void onLeftBtnFun() {
                        // The cache is cleared before the loading dialog appears. The dialog then
                        // stays up for the fixed 3000 ms delay, whatever the clear took.
                        DataCleanManager.clearAllCache(getActivity());
                        loadingDialog.show();
                        handler.sendEmptyMessageDelayed(0,3000);
                    }

                    @Override
                    public void onRightBtnFun() {
                        mySpecificDialog.closeDialog();
                    }
                });
                mySpecificDialog.showDialog();
                break;
            case R.id.tv_check_version:
                // Version checking is skipped if the checker was not created.
                if (xpVersionUtil != null) {
                    xpVersionUtil.checkVersion();
                }
                break;
            case R.id.tv_logout:
                // Logout starts at once, with no confirmation dialog.
                xpSettingUtil.HttpLogout(getSessionId());
                break;
        }
    }


    /**
     * Message 0 re-reads the cache size and closes the loading dialog. If reading throws, the
     * label keeps its old text and the dialog still closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        tvCache.setText("清除缓存（" + DataCleanManager.getTotalCacheSize(getActivity()) + "）");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        // Called before super.onRestart on every return to this screen, not only after a version
        // check.
        ApkInstallUtil.openAPKFile(this);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing message 0 stops the label update and dismiss from running after the
            // activity is destroyed.
            handler.removeMessages(0);
        }
    }
}
