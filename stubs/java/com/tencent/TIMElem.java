package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's message element.
 */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
