/*
 * Starts BatteryChangeService whenever it receives a broadcast, without checking the intent's
 * action.
 */
package com.priremex.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 随手机启动而启动电池电量监听服务
        Intent serviceIntent = new Intent(context, BatteryChangeService.class);
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(serviceIntent);
    }

}
