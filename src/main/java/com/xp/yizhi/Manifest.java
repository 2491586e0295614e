/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.xp.yizhi;

public final class Manifest {

    public static final class permission {
        public static final String yizhi = "getui.permission.GetuiService.com.xp.yizhi";
    }
}
