/*
 * A mutable carrier for a pay status code and an error text. toString shows both fields, and
 * prints a null errStr as null.
 */
package com.evralix.fvc.wxapi;

/**
 * WeChat Pay's answer, posted by WXPayEntryActivity: status 0 paid, 1 not paid.
 */
public class PayResultEvent {
    public int status;
    public String errStr;

    public PayResultEvent(int status, String errStr) {
        this.status = status;
        this.errStr = errStr;
    }

    @Override
    public String toString() {
        return "PayResultEvent{status=" + status + ", errStr=" + errStr + "}";
    }
}
