package com.xp.yizhi.ui.main.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.yizhi.R;

public class XPHtmlAct_ViewBinding implements Unbinder {
  private XPHtmlAct target;

  @UiThread
  public XPHtmlAct_ViewBinding(XPHtmlAct target) {
    // Binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XPHtmlAct_ViewBinding(XPHtmlAct target, View source) {
    this.target = target;

    // Throws if the layout has no wv_html WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_html, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XPHtmlAct target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call fails fast.
    this.target = null;

    target.webView = null;
  }
}
