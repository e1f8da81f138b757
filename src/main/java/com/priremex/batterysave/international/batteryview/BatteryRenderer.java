package com.priremex.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws a battery picture: the outline, then the fill cut to the level in percent.
 */
public final class BatteryRenderer {
	private Context context;

	public BatteryRenderer(Context context) {
		this.context = context;
	}

	/**
	 * The fill shows from the left, as BaseBatteryView draws it: 40% of a 200px fill shows 80px.
	 */
	public final Bitmap createLevelBitmap(int outRes, int inRes, int level) {
		return render(outRes, inRes, level, false);
	}

	/**
	 * The fill rises from the bottom, as CoolblackBatteryView draws it.
	 */
	public final Bitmap createBatteryBitmap(int outRes, int inRes, int level) {
		return render(outRes, inRes, level, true);
	}

	private Bitmap render(int outRes, int inRes, int level, boolean fromBottom) {
		Bitmap frame = BitmapFactory.decodeResource(context.getResources(), outRes);
		Bitmap fill = BitmapFactory.decodeResource(context.getResources(), inRes);
		Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(frame, 0, 0, null);
		float wave = level / 100F;
		if (fromBottom)
			canvas.clipRect(new Rect(0, (int) ((1 - wave) * fill.getHeight()), fill.getWidth(), fill.getHeight()));
		else
			canvas.clipRect(new Rect(0, 0, (int) (wave * fill.getWidth()), fill.getHeight()));
		canvas.drawBitmap(fill, 0, 0, null);
		return bitmap;
	}
}
