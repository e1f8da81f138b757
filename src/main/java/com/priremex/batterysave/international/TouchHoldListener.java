/*
 * Touch handler on BaseActivity's toggle views. It records where a press starts and, when the
 * finger lifts inside the same view, updates the status panel's bluetooth or wifi icon for that
 * view. It always returns false, so the view's own click handling still runs.
 */
package com.priremex.batterysave.international;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class TouchHoldListener implements View.OnTouchListener {

    final BaseActivity activity;

    TouchHoldListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchDownX = (int) event.getX();
                activity.touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int currentX = (int) event.getX();
                int currentY = (int) event.getY();

                int[] location = new int[2];
                view.getLocationOnScreen(location);

                // Event coordinates are relative to the view, so adding the screen offset and
                // testing against the screen rect is a bounds check. For example, with the view at
                // x 100 and 50 wide, a lift at x 30 tests 130 against the range 100 to 150.
                Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(),
                        location[1] + view.getHeight());
                if (rect.contains(currentX + location[0], currentY + location[1])) {
                    if (view == activity.toggleViews[1]) {
                        activity.statusPanel.setBluetoothIcon(view);
                        return false;
                    } else if (view == activity.toggleViews[0])
                        activity.statusPanel.setWifiIcon(view);
                }
                break;
            default:
                break;
        }

        return false;
    }
}
