/*
 * Loop that repaints one BaseBatteryView about every 300 ms. Each pass locks the surface canvas,
 * runs onDraw on it and posts it, until surfaceDestroyed clears running. The canvas is posted in
 * finally only when lockCanvas returned one, so a failed lock skips the post.
 */
package com.priremex.batterysave.international.batteryview;

import android.graphics.Canvas;

final class DrawThread extends Thread {
    public volatile boolean running = true;
    final BaseBatteryView view;
    
    DrawThread(BaseBatteryView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        while(running) {
            Canvas c = null;
            try {
                c = view.holder.lockCanvas();
                view.onDraw(c);
            }catch(Exception e) {
                e.printStackTrace();
            }finally {
                if(c != null) {
                    view.holder.unlockCanvasAndPost(c);
                }
            }
            try {
                Thread.sleep(300);
            }catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
