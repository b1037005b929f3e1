/*
 * Carries a login result: status 0 with a code, 1 for failure, 2 for cancelled.
 */
package com.evralix.fvc.wxapi;

public class WxAuthEvent {
    public String code;
    public int status;

    public WxAuthEvent(int status, String code) {
        this.status = status;
        this.code = code;
    }
}
