/*
 * Contract for objects that join, leave and post category-tagged events on an event bus.
 */
package com.xp.yizhi.base.impl;

public interface EventBusInterface {

    void registerEventBus();
    void unregisterEventBus();
    void postEvent(int category, Object... values);

}
