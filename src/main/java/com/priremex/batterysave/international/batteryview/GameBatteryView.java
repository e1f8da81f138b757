/*
 * Battery view whose two-argument constructor switches the charging animation to ALIGN_CENTER, so
 * the bitmaps are centered over the battery frame instead of sitting to its left. After the base
 * pass, it draws plugIcon in the top-right corner for mode 0 and warnIcon for mode 1, and nothing
 * for other modes.
 */
package com.priremex.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class GameBatteryView extends BaseBatteryView {

    public GameBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        alignMode = ALIGN_CENTER;
    }

    public GameBatteryView(Context context) {
        super(context);
    }

    public GameBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch(mode) {
            case 0:
                canvas.drawBitmap(plugIcon, getViewWidth() - plugIcon.getWidth(), 0, null);
                break;
            case 1:
                canvas.drawBitmap(warnIcon, getViewWidth() - warnIcon.getWidth(), 0, null);
                break;
        }
     }

}
