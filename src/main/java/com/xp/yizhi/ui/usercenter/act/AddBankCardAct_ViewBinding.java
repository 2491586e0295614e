package com.xp.yizhi.ui.usercenter.act;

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
 * Binds the three input fields and the add button of the add-card screen to the activity, and
 * sends taps on the button to onClick.
 */
public class AddBankCardAct_ViewBinding implements Unbinder {
  private AddBankCardAct target;

  private View tvAddView;

  @UiThread
  public AddBankCardAct_ViewBinding(AddBankCardAct target) {
    // Views are looked up under the window's decor view, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardAct_ViewBinding(final AddBankCardAct target, View source) {
    this.target = target;

    target.edCardHolder = Utils.findRequiredViewAsType(source, R.id.ed_card_holder, "field 'edCardHolder'", EditText.class);
    target.edBankCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_bank_card_number, "field 'edBankCardNumber'", EditText.class);
    target.edBankCardName = Utils.findRequiredViewAsType(source, R.id.ed_bank_card_name, "field 'edBankCardName'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    // The view is kept here so unbind can still detach the listener after the target's field is
    // cleared.
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardAct target = this.target;
    // A second call throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edCardHolder = null;
    target.edBankCardNumber = null;
    target.edBankCardName = null;
    target.tvAdd = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
