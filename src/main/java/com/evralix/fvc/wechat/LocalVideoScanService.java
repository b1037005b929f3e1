/*
 * Every start command runs one full pass on its own new thread. The pass saves the scan, posts
 * WechatCacheUpdateEvent, arms the next alarm and then stops. stopSelf takes the start id of that
 * command, so a pass that finishes early does not stop the service while a later start's pass is
 * still running.
 */
package com.evralix.fvc.wechat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans WeChat's video caches off the main thread, saves what it finds, tells the screens, and
 * sets the alarm whose AlarmReceiver starts the next scan.
 */
public class LocalVideoScanService extends Service {
    /**
     * One hour, counted on the elapsed-time clock that scheduleNextScan uses.
     */
    private static final long SCAN_INTERVAL = AlarmManager.INTERVAL_HOUR;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WechatFileManager.saveScannedFiles();
                EventBus.getDefault().post(new WechatCacheUpdateEvent());
                scheduleNextScan();
                stopSelf(startId);
            }
        }).start();
        // Work that a killed process drops is not redelivered, so the next pass comes only from
        // the alarm.
        return START_NOT_STICKY;
    }

    private void scheduleNextScan() {
        // The request code is always 0 and the intent always targets AlarmReceiver, so every call
        // yields the same PendingIntent. Setting an alarm with it replaces any pending one instead
        // of adding a second.
        PendingIntent next = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so a due scan waits until the device is next
        // awake.
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + SCAN_INTERVAL, next);
    }
}
