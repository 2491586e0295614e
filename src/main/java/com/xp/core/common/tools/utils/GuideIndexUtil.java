/*
 * Fills the given layout with count dot images and marks one of them. Call initGuideIndex first,
 * because selectIndex only recolours whatever children the layout already holds.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the selected page's dot shows the select drawable.
 */
public class GuideIndexUtil {

    private final Context context;
    private final LinearLayout layout;
    private final int normalRes;
    private final int selectRes;
    private final int count;

    public GuideIndexUtil(Context context, LinearLayout layout, int normalRes, int selectRes, int count) {
        this.context = context;
        this.layout = layout;
        this.normalRes = normalRes;
        this.selectRes = selectRes;
        this.count = count;
    }

    public void initGuideIndex() {
        // Removes old dots, so calling init again does not add a second row.
        layout.removeAllViews();
        // Gives each dot 3 dp on both sides (converted to px), so neighbouring dots sit 6 dp
        // apart.
        int margin = PixelsTools.dip2Px(context, 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            layout.addView(dot, params);
        }
        selectIndex(0);
    }

    public void selectIndex(int index) {
        // An index outside 0 to count-1 leaves every dot normal; every child is cast to ImageView.
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((ImageView) layout.getChildAt(i)).setImageResource(i == index ? selectRes : normalRes);
        }
    }
}
