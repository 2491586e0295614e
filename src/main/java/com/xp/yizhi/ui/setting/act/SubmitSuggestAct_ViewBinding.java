package com.xp.yizhi.ui.setting.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.yizhi.R;

/**
 * Binds the suggestion screen's views to its fields and routes submit clicks to onViewClicked;
 * unbind releases them.
 */
public class SubmitSuggestAct_ViewBinding implements Unbinder {
  private SubmitSuggestAct target;

  private View tvSubmitView;

  @UiThread
  public SubmitSuggestAct_ViewBinding(SubmitSuggestAct target) {
    // Uses the window's decor view as the root, so every required id must exist somewhere in the
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitSuggestAct_ViewBinding(final SubmitSuggestAct target, View source) {
    this.target = target;

    View view;
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.editMessage, "field 'editMessage'", EditText.class);
    target.tvSumFont = Utils.findRequiredViewAsType(source, R.id.tvSumFont, "field 'tvSumFont'", TextView.class);
    target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'editContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    // A debouncing listener, so rapid repeat taps do not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitSuggestAct target = this.target;
    // A second unbind call fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editMessage = null;
    target.tvSumFont = null;
    target.editContact = null;

    // Clearing the listener drops the anonymous class's hold on the activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
