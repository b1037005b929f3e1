/*
 * A marker event with no data; LocalVideoScanService posts it after every saved scan.
 */
package com.evralix.fvc.wechat;

public class WechatCacheUpdateEvent {
}
