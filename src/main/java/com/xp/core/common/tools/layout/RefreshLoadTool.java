package com.xp.core.common.tools.layout;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Sets the look every SmartRefreshLayout of the app starts with.
 */
public class RefreshLoadTool {

    /**
     * @param bgColorRes   colour resource behind the refresh and load-more status
     * @param textColorRes colour resource of its text
     */
    public static void init(final int bgColorRes, final int textColorRes) {
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(bgColorRes, textColorRes);
            }
        });
    }
}
