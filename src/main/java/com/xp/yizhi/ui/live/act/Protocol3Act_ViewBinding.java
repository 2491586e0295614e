package com.xp.yizhi.ui.live.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.yizhi.R;

/**
 * Binds tv_protocol into Protocol3Act.textView. Like every binding, it can be unbound once; a
 * second call throws.
 */
public class Protocol3Act_ViewBinding implements Unbinder {
  private Protocol3Act target;

  @UiThread
  public Protocol3Act_ViewBinding(Protocol3Act target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Protocol3Act_ViewBinding(Protocol3Act target, View source) {
    this.target = target;

    // Throws if the layout has no tv_protocol or if that view is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Protocol3Act target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
