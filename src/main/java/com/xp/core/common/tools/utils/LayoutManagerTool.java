/*
 * The Builder collects the target RecyclerView, the column count, the gap and the scroll flag.
 * After build, linearLayoutMgr or gridLayoutMgr installs the matching layout manager. Either
 * method then calls setCommon to apply the nested-scrolling flag and the item gap. Each call of a
 * layout method adds its own gap decoration.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives a RecyclerView a vertical list or grid layout, with an optional gap between items.
 * With canScroll(false) the list does not scroll by itself (it sits inside a scrolling parent).
 */
public class LayoutManagerTool {

    private final Builder builder;

    private LayoutManagerTool(Builder builder) {
        this.builder = builder;
    }

    public void linearLayoutMgr() {
        // Copied into a final local so the anonymous manager can read it.
        final boolean canScroll = builder.canScroll;
        builder.recyclerView.setLayoutManager(new LinearLayoutManager(builder.context) {
            @Override
            public boolean canScrollVertically() {
                // False turns off the list's own vertical scrolling and leaves the rest of the
                // manager unchanged.
                return canScroll && super.canScrollVertically();
            }
        });
        setCommon();
    }

    public void gridLayoutMgr() {
        final boolean canScroll = builder.canScroll;
        builder.recyclerView.setLayoutManager(new GridLayoutManager(builder.context, builder.size) {
            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }
        });
        setCommon();
    }

    private void setCommon() {
        // Nested scrolling follows the same flag as the list's own scrolling.
        builder.recyclerView.setNestedScrollingEnabled(builder.canScroll);
        if (builder.space > 0) {
            final int space = builder.space;
            builder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Puts half the gap on every side of every item: space 20 gives 10 px per
                    // side, so neighbours are 20 px apart and the outer edges get 10 px; an odd 21
                    // gives 10 px per side.
                    outRect.set(space / 2, space / 2, space / 2, space / 2);
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private final RecyclerView recyclerView;
        /**
         * One column by default; only gridLayoutMgr reads it.
         */
        private int size = 1;
        private int space;
        /**
         * Scrolling stays on unless canScroll(false) is set.
         */
        private boolean canScroll = true;

        public Builder(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        /** Columns of a grid. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** Gap between items, in px. */
        public Builder space(int space) {
            this.space = space;
            return this;
        }

        public Builder canScroll(boolean canScroll) {
            this.canScroll = canScroll;
            return this;
        }

        public LayoutManagerTool build() {
            return new LayoutManagerTool(this);
        }
    }
}
