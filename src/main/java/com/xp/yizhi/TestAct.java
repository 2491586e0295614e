/*
 * Demo screen on MyTitleBarActivity: it supplies the layout, sets a left-aligned title with a
 * toast on the left button, and tints the status bar to match the title bar.
 */
package com.xp.yizhi;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.yizhi.base.MyTitleBarActivity;

public class TestAct extends MyTitleBarActivity {

    private static final String TAG = "TestAct";

    @Override
    protected int layoutResID() {
        return R.layout.activity_test;
    }

    @Override
    protected void initTitle() {

        setLeftTitleStyle();
        setTitle(true, "标题", "lal");
        setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("Left");
            }
        });

        setBackgroundColor(getResources().getColor(R.color.bg));
    }

    @Override
    protected void init() {
        // The cast assumes the title background is a ColorDrawable and throws ClassCastException
        // otherwise; mutate gives this screen its own drawable state before the colour is read.
        int statusBarColor = ((ColorDrawable)titleBar.getTitleLayout().getBackground().mutate()).getColor();
        StatusBarUtil.setColor(this, statusBarColor, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds this activity's annotated views once super.onCreate has run.
        ButterKnife.bind(this);

    }


}
