/*
 * Class with no fields or methods, so it holds no constants.
 */
package com.xp.yizhi.constant.change;

public class CacheConsts {

}
