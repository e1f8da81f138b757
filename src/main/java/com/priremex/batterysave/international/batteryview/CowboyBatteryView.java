/*
 * Battery view that adds nothing of its own: onDraw only delegates, so drawing, layout, touch
 * handling and the charging animation all come from BaseBatteryView.
 */
package com.priremex.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CowboyBatteryView extends BaseBatteryView {

    public CowboyBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CowboyBatteryView(Context context) {
        super(context);
    }

    public CowboyBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
