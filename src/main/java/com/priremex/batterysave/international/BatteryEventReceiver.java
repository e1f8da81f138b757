/*
 * Handles broadcasts for the owning BatteryChangeService and picks a branch by action: power
 * disconnected, power connected, battery changed, and four app actions (startsave, updateview,
 * shownotification, cancelnotification). It shares state with the service through its fields
 * (chargeReported, notification, chargeState) and its prefs. In those prefs, "charge_status"
 * records whether the charging popup has already run for the current charge. The battery-changed
 * path converts the level to a percent and refreshes widgets and the notification icon. It may
 * launch FlashActivity once per charge, then turns the IAS flag on or off around the
 * "auto_save_value" threshold.
 */
package com.priremex.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cn.kmob.batterysaversuperman.R;

import com.samsung.ui.FlashActivity;

/**
 * 广播接收器Receiver
 */
final class BatteryEventReceiver extends BroadcastReceiver {
	/**
	 * The owning service; every branch reads and writes its fields and prefs, so this receiver and
	 * the service work on the same state.
	 */
	final BatteryChangeService service;

	BatteryEventReceiver(BatteryChangeService batteryChangeService) {
		this.service = batteryChangeService;
	}

	/**
	 * Each action matches at most one branch; an action that matches none is ignored.
	 */
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int scale;
		int level;
		if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
			// Clearing both the in-memory flag and the committed charge_status lets the next
			// charging broadcast count as a new charge and show the popup again.
			this.service.chargeReported = false;
			this.service.prefs.edit().putBoolean("charge_status", false).commit();
			// Status comes from the intent extra, with BATTERY_STATUS_UNKNOWN when the extra is
			// absent.
			BatteryChangeService.onChargeStatusChanged(service, intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
			if ((this.service.notification != null)
					&& (this.service.prefs.getBoolean("sv", true)))
				this.service.notification.updateNotification();
		} else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
			Toast.makeText(context, R.string.charging_, Toast.LENGTH_LONG).show();
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// A discharging status also resets the charge flag, so a later CHARGING status is
			// treated as a new charge.
			if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_DISCHARGING) {
				this.service.chargeReported = false;
				this.service.prefs.edit().putBoolean("charge_status", false)
						.commit();
			}
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Converts the raw level to a percent with integer division, e.g. level 45 on scale 50
			// gives 4500 / 50 = 90; with the default scale 100 the level is unchanged.
			level = level * 100 / scale;
			// Clamped to 0..100 because level is used as an index into themeIcons.
			if (level > 100)
				level = 100;
			if (level < 0)
				level = 0;
			// Widget and icon refreshes depend on the boolean that updateChargeLevel returns; the
			// icon is looked up by the clamped percent.
			if(BatteryChangeService.updateChargeLevel(level)){
				BatteryChangeService.updateWidgets(this.service);
				if (this.service.notification != null) {
					this.service.notification.setBatteryIcon(ThemeResources.themeIcons[level]);
				}
			}
			
			// Reloads the flag from prefs so that the value committed by an earlier broadcast is
			// the one tested below.
			this.service.chargeReported = this.service.prefs.getBoolean("charge_status", false);
			// The popup and the charge flag are skipped when the value getTopActivityName returns for
			// context contains this package name.
			if (!BatteryChangeService.getTopActivityName(context).contains("com.priremex.batterysave.international")) {
				// Runs once per charge: it needs status CHARGING and charge_status false, then
				// commits true, which blocks repeats until a discharge or disconnect clears it.
				// The popup itself also needs "pop_charge" in the default shared prefs, which
				// defaults to false.
				if ((!this.service.chargeReported)
						&& (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING)) {
					if (PreferenceManager.getDefaultSharedPreferences(context)
							.getBoolean("pop_charge", false)) {
						// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a
						// non-activity context.
						context.startActivity(new Intent(context, FlashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
					this.service.prefs.edit()
							.putBoolean("charge_status", true).commit();
					this.service.chargeReported = true;
				}
			}
			BatteryChangeService.onChargeStatusChanged(this.service, intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
			// The threshold defaults to 20. With threshold 20, level 21 turns IAS off, while level
			// 20 takes the enable branch only if "as" is true, IAS is off, and the application's
			// ready flag is false.
			if (level > this.service.prefs.getInt("auto_save_value", 20)) {
				if (SettingsStore.isIasEnabled(this.service.getApplicationContext())) {
					SettingsStore.setIasEnabled(context, false);
				}
			} else if ((this.service.prefs.getBoolean("as", false))
					&& (!SettingsStore.isIasEnabled(context))
					&& (!((BatterySaveApplication) this.service.getApplication()).ready)) {
				// IAS is turned on first, so later broadcasts at the same low level fail the
				// !isIasEnabled check, and the sound and service start happen once per drop below
				// the threshold.
				SettingsStore.setIasEnabled(this.service.getApplicationContext(), true);
				SharedPreferences.Editor editor = this.service.prefs.edit();
				editor.putBoolean("issaving", true);
				editor.commit();
				// Plays the default notification sound; getRingtone can return null, hence the
				// check.
				Ringtone ringtone = RingtoneManager.getRingtone(context,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				if (ringtone != null)
					ringtone.play();
				context.startService(new Intent(Intent.ACTION_SYNC,
						null, context,
						BatteryChangeService.DoSaveService.class));
				if (this.service.notification != null) {
					this.service.notification.setSaveModel(this.service.getResources()
							.getString(R.string.auto_save_on));
				}
				BatteryChangeService.updateWidgets(this.service);
			}
			// Refreshes the notification last, after every setter above has had its chance to mark
			// it dirty, and only when "sv" is true (default true).
			if ((this.service.notification != null)
					&& (this.service.prefs.getBoolean("sv", true)))
				this.service.notification.updateNotification();
		} else if ("com.priremex.international.startsave".equals(action)) {
			// Flips "issaving" and commits before DoSaveService starts and before the toast reads
			// it back, so both see the new value.
			SharedPreferences.Editor editor = this.service.prefs.edit();
			editor.putBoolean("issaving", !this.service.prefs.getBoolean("issaving", false));
			editor.commit();
			context.startService(new Intent(Intent.ACTION_SYNC,
					null, context, BatteryChangeService.DoSaveService.class));
			Toast.makeText(context,
					this.service.prefs.getBoolean("issaving", false) ? this.service.getResources().getString(R.string.alreadysave) : this.service.getResources().getString(R.string.unsave)
															, Toast.LENGTH_LONG).show();
			BatteryChangeService.updateWidgets(this.service);
			if (this.service.notification != null) {
				this.service.notification.setSaveModel(this.service.prefs.getBoolean("issaving", false)? this.service.getResources().getString(R.string.alreadysave)
								: this.service.getResources().getString(R.string.unsave));

				if (this.service.prefs.getBoolean("sv", true))
					this.service.notification.updateNotification();
			}
		} else if ("com.priremex.international.updateview".equals(action)) {
			// Redraws widgets and re-syncs the save-mode text with the current "issaving" value,
			// without changing it.
			BatteryChangeService.updateWidgets(this.service);
			if (this.service.notification != null) {
				this.service.notification.setSaveModel(this.service.prefs.getBoolean("issaving", false)? this.service.getResources().getString(R.string.alreadysave)
								: this.service.getResources().getString(R.string.unsave));

				if (this.service.prefs.getBoolean("sv", true))
					this.service.notification.updateNotification();
			}
		} else if ("com.priremex.international.shownotification".equals(action)) {
			// Does nothing when "sv" is false.
			if (this.service.prefs.getBoolean("sv", true)) {
				if (this.service.notification == null) {
					// Created lazily on the first show, with the icon for the current
					// chargeLevel.
					this.service.notification = new ForegroundNotification(this.service, this.service.prefs.getBoolean("issaving", false)
									? this.service.getResources().getString(R.string.alreadysave) : this.service.getResources().getString(R.string.unsave), "",
									ThemeResources.themeIcons[BatteryChangeService.chargeLevel]);
				}
				// Re-applies the stored chargeState so the new or existing notification reflects
				// it before it is posted.
				BatteryChangeService.onChargeStatusChanged(this.service, this.service.chargeState);
				this.service.notification.updateNotification();
			}
		} else if ("com.priremex.international.cancelnotification".equals(action)) {
			// Removes notification id 1 and drops the service out of the foreground.
			this.service.notification.clearNotification();
			this.service.stopForeground(true);
		}
	}
}
