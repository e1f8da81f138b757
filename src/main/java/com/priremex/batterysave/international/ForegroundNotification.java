/*
 * Manages a single ongoing notification, id 1, that keeps the given service in the foreground. The
 * setters only record a value that differs from the current one and raise needsUpdate;
 * updateNotification rebuilds the RemoteViews layout and posts it only while that flag is set, so
 * callers call the setters first and then update. The constructor posts the notification at once.
 * clearNotification cancels it and raises the flag, so the next updateNotification brings it back
 * and re-enters the foreground.
 */
package com.priremex.batterysave.international;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.kmob.batterysaversuperman.R;

import com.samsung.ui.FlashActivity;

/**
* 管理前台显示Notification的帮助类
*/
public final class ForegroundNotification {
	private Service service;
	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private String timeText;
	/**
	 * True once startForeground has been called; clearNotification resets it so the next update
	 * promotes the service again.
	 */
	private boolean isForeground;
	/**
	 * Dirty flag; the constructor sets it to true so its own updateNotification call posts.
	 */
	private boolean needsUpdate;
	private String saveModel;
	private int batteryIcon;

	public final void clearNotification() {
		// Raising the flag here makes a later updateNotification repost even if no value has
		// changed.
		this.needsUpdate = true;
		this.notificationManager.cancel(1);
		this.service.stopForeground(true);
		this.isForeground = false;
	}

	public final void setBatteryIcon(int batteryIcon) {
		// An equal icon id leaves the flag alone and avoids a rebuild.
		if (this.batteryIcon != batteryIcon) {
			this.batteryIcon = batteryIcon;
			this.needsUpdate = true;
		}
	}

	public final void setSaveModel(String saveModel) {
		// The comparison uses equals, so a string with the same text triggers no rebuild.
		if (!this.saveModel.equals(saveModel)) {
			this.saveModel = saveModel;
			this.needsUpdate = true;
		}
	}

	/**
	 * 更新notification显示
	 */
	public final void updateNotification() {
		try {
			if (needsUpdate) {
				// The flag is cleared before the build; if the build throws, the exception is only
				// printed and the same content is not retried until a setter marks a change.
				needsUpdate = false;
				// Replaces the FLAG_NO_CLEAR value set in the constructor with
				// FLAG_FOREGROUND_SERVICE.
				notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
				notification.contentView = new RemoteViews(service.getPackageName(), R.layout.noti_value);
				notification.contentView.setTextViewText(R.id.tv_save_model, saveModel);
				notification.contentView.setTextViewText(R.id.tv_time, timeText);
				notification.icon = batteryIcon;
				notification.contentView.setImageViewResource(R.id.iv_batteryvalue_icon, batteryIcon);
				Intent intent = new Intent(service, FlashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_UPDATE_CURRENT reuses the PendingIntent with request code 0 and refreshes
				// its intent. It replaces the BatterySaverActivity intent set in the constructor, so
				// a tap opens FlashActivity.
				notification.contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// startForeground runs once per show; after that, notify with the same id 1
				// replaces the notification on screen.
				if (!this.isForeground) {
					service.startForeground(1, notification);
					isForeground = true;
				}
				this.notificationManager.notify(1, notification);

			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ForegroundNotification(Service service, String saveModel, String timeText, int batteryIcon) {
		this.needsUpdate = true;
		this.isForeground = false;
		this.saveModel = "";
		this.timeText = "";
		this.service = service;
		this.saveModel = saveModel;
		this.timeText = timeText;
		this.batteryIcon = batteryIcon;
		this.notificationManager = ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE));
		Intent intent = new Intent(service, BatterySaverActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with flags 0; updateNotification later reuses the same request code.
		this.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
		notification = new Notification(R.drawable.icon, this.service.getResources().getText(R.string.app_name),
				System.currentTimeMillis());
		this.notification.flags = Notification.FLAG_NO_CLEAR;
		this.notification.contentIntent = this.pendingIntent;
		// needsUpdate is true here, so the notification is posted and the service enters the
		// foreground during construction.
		updateNotification();
	}

	public final void setTimeText(String timeText) {
		// A null current text counts as changed.
		if ((this.timeText == null) || (!this.timeText.equals(timeText))) {
			this.timeText = timeText;
			this.needsUpdate = true;
		}
	}
	
}
