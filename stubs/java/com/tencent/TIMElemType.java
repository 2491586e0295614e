package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's element types (IM cloud can't be had here).
 */
public enum TIMElemType {
    Text, Custom
}
