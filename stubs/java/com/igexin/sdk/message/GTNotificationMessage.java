package com.igexin.sdk.message;

/**
 * Stand-in for GeTui's GTNotificationMessage (com.igexin.sdk.message): a notification shown by the
 * SDK. The app only names the type; this stand-in shows no notifications.
 */
public class GTNotificationMessage {
}
