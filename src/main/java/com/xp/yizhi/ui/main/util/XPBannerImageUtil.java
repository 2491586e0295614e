/*
 * Empty util that only passes its context to XPBaseUtil.
 */
package com.xp.yizhi.ui.main.util;

import android.content.Context;

import com.xp.yizhi.utils.xp.XPBaseUtil;

public class XPBannerImageUtil extends XPBaseUtil {

    public XPBannerImageUtil(Context context) {
        super(context);
    }

}
