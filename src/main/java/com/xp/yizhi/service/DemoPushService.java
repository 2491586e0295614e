package com.xp.yizhi.service;

import com.igexin.sdk.PushService;

/**
 * The app's own GeTui push service, started by PushManager.initialize; the SDK's PushService keeps
 * the push connection.
 */
public class DemoPushService extends PushService {
}
