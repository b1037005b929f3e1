package com.evralix.fvc.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wakeup by Alarm to start local video scan service
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each alarm sends another start command to LocalVideoScanService, even if it is already
        // running.
        context.startService(new Intent(context,LocalVideoScanService.class));
    }
}
