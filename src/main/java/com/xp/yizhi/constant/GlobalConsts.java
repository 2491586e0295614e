package com.xp.yizhi.constant;

/**
 * 全局Const
 *
 */

public class GlobalConsts {

    /**【操作】
     * 首次启动时显示启动页操作 */
    public static final String START_VIEW = "startView";

    /**【操作】
     * 广告显示页操作  */
    public static final String ADVERTISING_VIEW = "advertisingView";
}
