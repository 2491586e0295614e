/*
 * A base Fragment that places the subclass's layout inside a shared title-bar frame. Subclasses
 * supply the layout id and two hooks. titleBar is built before either hook runs, so both hooks can
 * use it.
 */
package com.xp.core.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xp.core.common.widget.toast.MyToast;
import com.xp.yizhi.R;

import butterknife.ButterKnife;

/**
 * A page with a title bar above its layout. onCreateView inflates both, binds the views and calls
 * initTitle(); init(root) follows in onViewCreated.
 */
public abstract class BaseTitleBarFragment extends Fragment {

    protected TitleBar titleBar;

    protected abstract int layoutResID();

    protected abstract void initTitle();

    protected abstract void init(View root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.base_title_bar, container, false);
        // attachToRoot true makes the subclass layout a child of the content container.
        inflater.inflate(layoutResID(), (ViewGroup) root.findViewById(R.id.fl_base_content), true);
        titleBar = new TitleBar(root);
        // Binding after both inflations lets ButterKnife find views in both the subclass layout
        // and the bar.
        ButterKnife.bind(this, root);
        initTitle();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void showToast(String msg) {
        MyToast.showToast(getActivity(), msg);
    }

    public void hideTitleBar() {
        // Works only after onCreateView, because titleBar is null before then.
        titleBar.setVisibility(View.GONE);
    }
}
