package com.xp.yizhi.ui.usercenter.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.yizhi.R;

/**
 * Butter Knife binding that assigns MyCourseAct's four view fields from the layout.
 */
public class MyCourseAct_ViewBinding implements Unbinder {
  private MyCourseAct target;

  @UiThread
  public MyCourseAct_ViewBinding(MyCourseAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseAct_ViewBinding(MyCourseAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvMyVideo = Utils.findRequiredViewAsType(source, R.id.tv_my_video, "field 'tvMyVideo'", TextView.class);
    target.tvMyLive = Utils.findRequiredViewAsType(source, R.id.tv_my_live, "field 'tvMyLive'", TextView.class);
    target.tvMyReservation = Utils.findRequiredViewAsType(source, R.id.tv_my_reservation, "field 'tvMyReservation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseAct target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvMyVideo = null;
    target.tvMyLive = null;
    target.tvMyReservation = null;
  }
}
