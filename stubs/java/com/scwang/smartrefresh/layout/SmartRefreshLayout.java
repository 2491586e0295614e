package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.x). It holds one content view; a
 * pull down while the content is at its top refreshes, a pull up while it is at its bottom loads
 * more. A status line shows while either runs, until its finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshInitializer sRefreshInitializer;

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private int state = IDLE;
    private boolean noMoreData;
    private float downY;
    private int pull;
    private final int touchSlop;
    private final TextView statusView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(GONE);
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    /**
     * Only tints this stub's status line, using the first id for its background and the second for
     * its text. The library applies these colors to its header and footer.
     */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0)
            statusView.setBackgroundColor(getResources().getColor(colorIds[0], null));
        if (colorIds.length > 1)
            statusView.setTextColor(getResources().getColor(colorIds[1], null));
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * Calls onRefresh at once, on the caller's thread, whereas the library first animates its
     * header open.
     */
    public boolean autoRefresh() {
        if (state != IDLE || refreshListener == null)
            return false;
        setState(REFRESHING, "正在刷新...");
        refreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (state != IDLE || noMoreData || loadMoreListener == null)
            return false;
        setState(LOADING, "正在加载...");
        loadMoreListener.onLoadMore(this);
        return true;
    }

    /**
     * Hides the status line at once, whereas the library closes its header with an animation.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING)
            setState(IDLE, null);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING)
            setState(IDLE, null);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    private void setState(int state, String text) {
        this.state = state;
        statusView.setText(text);
        statusView.setVisibility(state == IDLE ? GONE : VISIBLE);
        if (state != IDLE) {
            removeView(statusView);
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    state == LOADING ? Gravity.BOTTOM : Gravity.TOP));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /**
     * Follows one drag; returns true once it is a pull that this layout takes over: down when the
     * content can't scroll further up, up when it can't scroll further down.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = getChildAt(0);
                if (pull == 0 && Math.abs(dy) > touchSlop && content != null && content != statusView)
                    pull = dy > 0 ? (content.canScrollVertically(-1) ? 0 : 1)
                            : (content.canScrollVertically(1) ? 0 : -1);
                break;
            case MotionEvent.ACTION_UP:
                if (pull > 0)
                    autoRefresh();
                else if (pull < 0)
                    autoLoadMore();
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
        return pull != 0;
    }
}
