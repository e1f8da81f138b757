/*
 * Battery view with no behavior of its own; its onDraw just calls the base, so everything it shows
 * and handles comes from BaseBatteryView unchanged.
 */
package com.priremex.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class SimpleBlueBatteryView extends BaseBatteryView {

    public SimpleBlueBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleBlueBatteryView(Context context) {
        super(context);
    }   

    public SimpleBlueBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
