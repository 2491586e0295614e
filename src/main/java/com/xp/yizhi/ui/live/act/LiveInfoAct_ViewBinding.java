package com.xp.yizhi.ui.live.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.yizhi.R;

/**
 * Binds the views of a LiveInfoAct and wires the hand icon's click. One instance serves one
 * target, and unbind() undoes both the fields and the listener.
 */
public class LiveInfoAct_ViewBinding implements Unbinder {
  private LiveInfoAct target;

  private View view2131689710;

  @UiThread
  public LiveInfoAct_ViewBinding(LiveInfoAct target) {
    // With no explicit root, views are looked up under the window's decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveInfoAct_ViewBinding(final LiveInfoAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or, for the typed form, is not
    // of the given class. The quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.viewChat = Utils.findRequiredView(source, R.id.view_chat, "field 'viewChat'");
    target.tvAnchor = Utils.findRequiredViewAsType(source, R.id.tv_anchor, "field 'tvAnchor'", TextView.class);
    target.viewAnchor = Utils.findRequiredView(source, R.id.view_anchor, "field 'viewAnchor'");
    target.tvPlayBack = Utils.findRequiredViewAsType(source, R.id.tv_play_back, "field 'tvPlayBack'", TextView.class);
    target.viewPlayBack = Utils.findRequiredView(source, R.id.view_play_back, "field 'viewPlayBack'");
    target.tvTeach = Utils.findRequiredViewAsType(source, R.id.tv_teach, "field 'tvTeach'", TextView.class);
    target.viewTeach = Utils.findRequiredView(source, R.id.view_teach, "field 'viewTeach'");
    target.rlChat = Utils.findRequiredViewAsType(source, R.id.rl_chat, "field 'rlChat'", RelativeLayout.class);
    target.rlAnchor = Utils.findRequiredViewAsType(source, R.id.rl_anchor, "field 'rlAnchor'", RelativeLayout.class);
    target.rlPlayBack = Utils.findRequiredViewAsType(source, R.id.rl_play_back, "field 'rlPlayBack'", RelativeLayout.class);
    target.rlTeach = Utils.findRequiredViewAsType(source, R.id.rl_teach, "field 'rlTeach'", RelativeLayout.class);
    // The lookup and the cast are split so the same view can fill ivHand and also take the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_hand, "field 'ivHand' and method 'onViewClicked'");
    target.ivHand = Utils.castView(view, R.id.iv_hand, "field 'ivHand'", ImageView.class);
    // Kept so unbind() can still reach the view and detach its listener after the target fields
    // are nulled.
    view2131689710 = view;
    // The debouncing listener drops further taps until its re-enable runnable has run on the main
    // thread, so quick repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flLive = Utils.findRequiredViewAsType(source, R.id.fl_live, "field 'flLive'", FrameLayout.class);
    target.tvLiveCount = Utils.findRequiredViewAsType(source, R.id.tv_live_count, "field 'tvLiveCount'", TextView.class);
    target.rlLiveRoomFrag = Utils.findRequiredViewAsType(source, R.id.rl_live_room_frag, "field 'rlLiveRoomFrag'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveInfoAct target = this.target;
    // A second unbind() fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind() call hits the check above.
    this.target = null;

    target.viewPager = null;
    target.tvChat = null;
    target.viewChat = null;
    target.tvAnchor = null;
    target.viewAnchor = null;
    target.tvPlayBack = null;
    target.viewPlayBack = null;
    target.tvTeach = null;
    target.viewTeach = null;
    target.rlChat = null;
    target.rlAnchor = null;
    target.rlPlayBack = null;
    target.rlTeach = null;
    target.ivHand = null;
    target.flLive = null;
    target.tvLiveCount = null;
    target.rlLiveRoomFrag = null;

    // The anonymous listener holds target, so leaving it on the view would keep the activity
    // reachable after unbind.
    view2131689710.setOnClickListener(null);
    view2131689710 = null;
  }
}
