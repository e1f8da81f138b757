/*
 * Draws a full-screen clock with the date, the time as HH:MM:SS, the weekday, the battery level
 * and two bitmap buttons in the bottom corners. The constructor posts ClockTicker on the view's
 * handler. ClockTicker invalidates the view every second, so onDraw reads a fresh Calendar on each
 * tick. onSizeChanged records the size and places the button rects that onDraw and onTouchEvent
 * both rely on. applySettings reads colors from activity.prefs. onDraw paints backgroundColor only
 * when no background drawable is set. A touch marks a button on DOWN and acts on UP by starting
 * another activity and finishing the host.
 */
package com.priremex.batterysave.international;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import cn.kmob.batterysaversuperman.R;

import java.util.Calendar;
import java.util.TimeZone;

final class NightClockView extends View {
	final BatteryClockActivity activity;
	private Paint smallPaint = new Paint();
	private Paint largePaint = new Paint();
	private int viewWidth, viewHeight;
	/**
	 * Pixel distances from the time's baseline up to the weekday text and down to the battery
	 * text. They are set per density bucket and, at 240 dpi and above, per orientation.
	 */
	private int year, month, day, hour, minute, second, weekdayOffset,
			batteryOffset, weekdayIndex;
	/**
	 * These builders are recreated on every onDraw call.
	 */
	private StringBuilder dateBuilder, timeBuilder, batteryBuilder;
	/**
	 * Button hit areas and draw positions, set in onSizeChanged. Each stays null until the view
	 * has a positive size and the matching bitmap exists.
	 */
	private Rect settingButtonRect, proButtonRect;
	private Bitmap settingOffBitmap, settingOnBitmap, proButtonBitmap,
			proButtonPressedBitmap;
	private int backgroundColor;
	/**
	 * Set on ACTION_DOWN inside a button rect and cleared on ACTION_UP. While a flag is set,
	 * onDraw shows that button's pressed bitmap.
	 */
	private boolean proPressed = false, settingPressed = false;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to 0 and Saturday (7) maps to 6.
	 */
	private final String[] weekdayNames = new String[] { "SUNDAY", "MONDAY",
			"TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };

	/**
	 * Indexed by the nc_back_color preference parsed as an int; for example, "2" selects
	 * R.color.nc_gray.
	 */
	private final int[] backgroundColors = new int[] { R.color.nc_black,
			R.color.nc_white, R.color.nc_gray };
	/**
	 * Field initializers run before the constructor body, so both objects exist when the
	 * constructor posts tickTask. ClockTicker only keeps the view reference and reads handler and
	 * tickTask from it later.
	 */
	Runnable tickTask = new ClockTicker(this);
	Handler handler = new Handler();

	public NightClockView(BatteryClockActivity activity, Context context) {
		super(context);
		this.activity = activity;
		// The first tick runs on a later message-loop turn, after which ClockTicker reposts itself
		// each second.
		handler.post(tickTask);

		settingOffBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.night_clock_setting_off);
		settingOnBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.night_clock_setting_on);

		AssetManager assets = activity.getAssets();
		try {
			// throws if the font asset is missing
			assets.open("NightClock.ttf").close();
			// Both paints share the asset font. If opening it fails, they keep the default
			// typeface and only the stack trace is printed.
			smallPaint.setTypeface(Typeface
					.createFromAsset(assets, "NightClock.ttf"));
			largePaint.setTypeface(Typeface
					.createFromAsset(assets, "NightClock.ttf"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		smallPaint.setAntiAlias(true);
		largePaint.setAntiAlias(true);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Text sizes and offsets are raw pixels chosen by density bucket: 240 dpi and up uses 50
		// and 120, 160 to 239 uses 35 and 70, and below 160 uses 25 and 50.
		if (dm.densityDpi >= 240) {
			smallPaint.setTextSize(50);
			largePaint.setTextSize(120);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				weekdayOffset = 130;
				batteryOffset = 150;
			} else {
				weekdayOffset = 100;
				batteryOffset = 120;
			}
		} else if (dm.densityDpi < 240 && dm.densityDpi >= 160) {
			smallPaint.setTextSize(35);
			largePaint.setTextSize(70);
			weekdayOffset = 55;
			batteryOffset = 70;
		} else if (dm.densityDpi < 160) {
			smallPaint.setTextSize(25);
			largePaint.setTextSize(50);
			weekdayOffset = 40;
			batteryOffset = 50;
		}
	}

	/**
	 * Pads the value to two digits, then adds a colon unless it is the seconds field. For example,
	 * hour 9, minute 5 and second 30 give "09:05:30".
	 */
	private void appendTime(int value, boolean isSecond) {
		if (value < 10)
			timeBuilder.append('0').append(value);
		else
			timeBuilder.append(value);

		if (!isSecond)
			timeBuilder.append(':');
	}

	/**
	 * Clears both pressed flags, then applies the stored colors.
	 */
	public final void applySettings() {
		proPressed = false;
		settingPressed = false;

		// Value "0" also sets the black drawable as the background, which makes onDraw skip its
		// color fill. Other values leave the current background unchanged.
		if (activity.prefs.getString("nc_back_color", "0").equals("0")) {
			this.setBackgroundResource(R.drawable.battery_clock_back_black);
		}
		// A value that is not numeric or falls outside 0..2 throws here, from parseInt or from the
		// array index.
		backgroundColor = getResources().getColor(
				backgroundColors[Integer.parseInt(activity.prefs.getString(
						"nc_back_color", "0"))]);
		// The default clock color is opaque green in ARGB. Both texts glow in the same color, the
		// large text with an 18 px shadow radius and the small text with 40 px.
		int clockColor = activity.prefs.getInt("nc_clock_color", 0xFF00FF33);
		smallPaint.setColor(clockColor);
		largePaint.setColor(clockColor);
		smallPaint.setShadowLayer(40.0f, 0, 0, clockColor);
		largePaint.setShadowLayer(18.0f, 0, 0, clockColor);
	}

	/**
	 * With no drawable set, onDraw fills the canvas with backgroundColor.
	 */
	public final void clearBackground() {
		if (this.getBackground() != null) {
			this.setBackgroundResource(0);
		}
	}

	/**
	 * Only the 240 dpi and above bucket has orientation-specific offsets, and they match the
	 * constructor's values. Lower densities keep the offsets they already have.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			if (dm.densityDpi >= 240) {
				weekdayOffset = 100;
				batteryOffset = 120;
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			if (dm.densityDpi >= 240) {
				weekdayOffset = 130;
				batteryOffset = 150;
			}
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		try {
			// A new Calendar each frame, so every tick shows the current time in the default zone.
			Calendar c = Calendar.getInstance(TimeZone.getDefault());
			if (this.getBackground() == null) {
				canvas.drawColor(backgroundColor);
			}

			year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded,
			// unlike the time fields.
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DATE);

			dateBuilder = new StringBuilder();
			dateBuilder.append(year).append('-').append(month).append('-')
					.append(day);
			float textWidth = smallPaint.measureText(dateBuilder.toString());
			// The text is centred horizontally by using half the leftover width as the left x. For
			// example, width 720 and text width 300 give 420>>1 = 210. The baseline sits at one
			// fifth of the height.
			canvas.drawText(dateBuilder.toString(), (int) (viewWidth - textWidth) >> 1, viewHeight / 5,
					smallPaint);

			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			second = c.get(Calendar.SECOND);
			timeBuilder = new StringBuilder();
			appendTime(hour, false);
			appendTime(minute, false);
			appendTime(second, true);
			textWidth = largePaint.measureText(timeBuilder.toString());
			// The time's baseline is at half the height. textWidth now holds the time's width,
			// which the weekday and battery lines below reuse.
			canvas.drawText(timeBuilder.toString(), (int) (viewWidth - textWidth) >> 1, viewHeight >> 1, largePaint);

			weekdayIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
			float weekdayWidth = smallPaint
					.measureText(weekdayNames[weekdayIndex]);
			// Right-aligned to the time's right edge. For example, width 720, time width 500 and
			// weekday width 200 give 720-200-110 = 410, so the weekday ends at 610, where the time
			// ends.
			canvas.drawText(weekdayNames[weekdayIndex], viewWidth - weekdayWidth
					- ((int) (viewWidth - textWidth) >> 1), (viewHeight >> 1)
					- weekdayOffset, smallPaint);

			batteryBuilder = new StringBuilder();
			// Uses the same right alignment, placed batteryOffset below the time's baseline.
			// activity.batteryLevel is read on every frame.
			batteryBuilder.append("BATTERY:").append(activity.batteryLevel)
					.append('%');
			float batteryWidth = smallPaint.measureText(batteryBuilder
					.toString());
			canvas.drawText(batteryBuilder.toString(), viewWidth - batteryWidth
					- ((int) (viewWidth - textWidth) >> 1), (viewHeight >> 1)
					+ batteryOffset, smallPaint);

			// Any exception while drawing, including from a null rect or bitmap, is caught below
			// and only skips the rest of this frame, so the setting button, which always has its
			// bitmaps, is drawn before the pro button, which may have none.
			canvas.drawBitmap(settingPressed ? settingOnBitmap
					: settingOffBitmap, settingButtonRect.left,
					settingButtonRect.top, null);
			canvas.drawBitmap(proPressed ? proButtonPressedBitmap
					: proButtonBitmap, proButtonRect.left, proButtonRect.top, null);

		} catch (Exception e) {
			// Only the current frame is lost; the next tick draws again.
			e.printStackTrace();
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldW, int oldH) {
		// Zero-size callbacks are ignored, so the earlier dimensions and rects stay in place.
		if (w > 0 && h > 0) {
			viewWidth = w;
			viewHeight = h;
			if (proButtonBitmap != null) {
				// The pro button sits flush in the bottom-left corner and the setting button in
				// the bottom-right, each sized to its bitmap.
				proButtonRect = new Rect(0, viewHeight - proButtonBitmap.getHeight(), proButtonBitmap.getWidth(), viewHeight);
			}
			if (settingOffBitmap != null)
				settingButtonRect = new Rect(viewWidth
						- settingOffBitmap.getWidth(), viewHeight
						- settingOffBitmap.getHeight(), viewWidth, viewHeight);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// ACTION_MOVE is not handled, so a button stays pressed until UP wherever the finger
		// moves.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (proButtonRect != null
					&& proButtonRect.contains((int) event.getX(),
							(int) event.getY()))
				proPressed = true;
			if (settingButtonRect != null
					&& settingButtonRect.contains((int) event.getX(),
							(int) event.getY()))
				settingPressed = true;
			break;
		case MotionEvent.ACTION_UP:
			// Each flag is cleared before acting, and the host activity is finished after the new
			// one is launched.
			if (proPressed) {
				proPressed = false;
				BatteryUtils.startActivityWithExtras(getContext(), new String[] {
						"show_pro_flage", "" });

				activity.finish();
			}
			if (settingPressed) {
				settingPressed = false;
				Intent intent = new Intent(activity, NightClockSetting.class);
				// Tells NightClockSetting that it was opened from BatteryClockActivity, identified
				// by simple class name.
				intent.putExtra("from", BatteryClockActivity.class
						.getSimpleName());
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		}

		// Consuming every event, including DOWN, is what makes the later UP arrive here.
		return true;
	}

}
