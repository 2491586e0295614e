package com.xp.core.framework;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.core.common.tools.utils.ActivitiesManager;
import com.xp.core.common.widget.toast.MyToast;
import com.xp.yizhi.R;

import butterknife.ButterKnife;

/**
 * A screen with a title bar above its layout. onCreate runs the hooks in this order:
 * InitData(extras, never null), InitSetting(), the content view, ButterKnife binding, initTitle(),
 * init(). The back button finishes the screen unless another listener is set.
 */
public abstract class BaseTitleBarActivity extends FragmentActivity {

    protected TitleBar titleBar;
    private boolean floatTitle;

    protected abstract int layoutResID();

    protected abstract void initTitle();

    protected abstract void init();

    /** The intent's extras, or an empty bundle when it has none. */
    protected void InitData(Bundle bundle) {
    }

    /** Window settings made before the content view is set. */
    protected void InitSetting() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitiesManager.getInstance().pushActivity(this);
        Bundle extras = getIntent().getExtras();
        InitData(extras != null ? extras : new Bundle());
        InitSetting();
        setContentView(R.layout.base_title_bar);
        LayoutInflater.from(this).inflate(layoutResID(), (ViewGroup) findViewById(R.id.fl_base_content), true);
        titleBar = new TitleBar(getWindow().getDecorView());
        titleBar.setFloat(floatTitle);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ButterKnife.bind(this);
        initTitle();
        init();
    }

    @Override
    protected void onDestroy() {
        ActivitiesManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public void showToast(String msg) {
        MyToast.showToast(this, msg);
    }

    public void setTitle(boolean showBack, String title) {
        titleBar.setTitle(showBack, title);
    }

    public void setTitle(boolean showBack, String title, String rightText) {
        titleBar.setTitle(showBack, title, rightText);
    }

    public void setTitle(boolean showBack, String title, int rightIcon) {
        titleBar.setTitle(showBack, title, rightIcon);
    }

    public void setLeftTitleStyle() {
        titleBar.setLeftTitleStyle();
    }

    public void setBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        titleBar.setLeftLayoutClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        titleBar.setRightLayoutClickListener(listener);
    }

    public TextView getRightTextView() {
        return titleBar.getRightTextView();
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void setTitleBarVisibility(int visibility) {
        titleBar.setVisibility(visibility);
    }

    /** The title bar lies over the content; may be called before the content view is set. */
    public void setFloatTitle(boolean isFloat) {
        floatTitle = isFloat;
        if (titleBar != null) {
            titleBar.setFloat(isFloat);
        }
    }
}
