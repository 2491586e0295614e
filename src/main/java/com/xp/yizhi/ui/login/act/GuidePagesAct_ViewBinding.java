package com.xp.yizhi.ui.login.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.yizhi.R;

/**
 * ButterKnife binding for GuidePagesAct. It fills the annotated fields and wires both click
 * targets to onViewClicked.
 */
public class GuidePagesAct_ViewBinding implements Unbinder {
  private GuidePagesAct target;

  private View tvJumpOverView;
  private View tvExperienceView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public GuidePagesAct_ViewBinding(GuidePagesAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidePagesAct_ViewBinding(final GuidePagesAct target, View source) {
    this.target = target;

    View view;
    target.adViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'adViewPager'", ViewPager.class);
    // The view is kept in a field so that unbind can detach its click listener later.
    view = Utils.findRequiredView(source, R.id.tv_jump_over, "field 'tvJumpOver' and method 'onViewClicked'");
    target.tvJumpOver = Utils.castView(view, R.id.tv_jump_over, "field 'tvJumpOver'", TextView.class);
    tvJumpOverView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_experience, "field 'tvExperience' and method 'onViewClicked'");
    target.tvExperience = Utils.castView(view, R.id.tv_experience, "field 'tvExperience'", TextView.class);
    tvExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llGuideIndex = Utils.findRequiredViewAsType(source, R.id.ll_guide_index, "field 'llGuideIndex'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePagesAct target = this.target;
    // Unbinding is single-use: a second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adViewPager = null;
    target.tvJumpOver = null;
    target.tvExperience = null;
    target.llGuideIndex = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    tvJumpOverView.setOnClickListener(null);
    tvJumpOverView = null;
    tvExperienceView.setOnClickListener(null);
    tvExperienceView = null;
  }
}
