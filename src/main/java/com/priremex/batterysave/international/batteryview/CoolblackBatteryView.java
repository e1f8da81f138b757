/*
 * Battery view whose fill rises from the bottom of the frame rather than from the left, and which
 * draws no percentage text because drawPercentText is left empty. Both overrides are final.
 */
package com.priremex.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

public class CoolblackBatteryView extends BaseBatteryView {

    public CoolblackBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolblackBatteryView(Context context) {
        super(context);
    }

    public CoolblackBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected final void drawBattery(Canvas canvas) {
        float wave = (float)prefs.getInt("bv", 100) / 100;
        if(frame != null && fill != null) {
            if(frame.isRecycled() || fill.isRecycled()) {
                return;
            }
            // The clip spans the full width and starts (1 - level) of the fill height down: at 25
            // percent with a 160 px fill, the top is offsetY + 120, so only the bottom 40 px show.
            canvas.save();
            canvas.drawBitmap(frame, offsetX, offsetY, null);
            // Fill rises from the bottom
            canvas.clipRect(new Rect(offsetX, offsetY + (int)((1 - wave) * fill.getHeight()), offsetX + fill.getWidth(), offsetY + fill.getHeight()));
            canvas.drawBitmap(fill, offsetX, offsetY, null);
            canvas.restore();
        }

    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected final void drawPercentText(Canvas canvas) {
        
    }

}
