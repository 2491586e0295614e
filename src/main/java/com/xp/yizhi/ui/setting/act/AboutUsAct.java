package com.xp.yizhi.ui.setting.act;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsAct extends MyTitleBarActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int layoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "关于我们");
    }

    @Override
    protected void init() {
        try {
            tvVersion.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, AboutUsAct.class);
    }
}
