/*
 * Polls once a second from its own thread and closes the given CustomSaveDetail once ten seconds
 * have passed since its openedAt time, then ends.
 */
package com.priremex.batterysave.international;

final class AutoFinishThread extends Thread {

    final CustomSaveDetail detail;

    AutoFinishThread(CustomSaveDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void run() {
        boolean needFinish = true;
        while (needFinish) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The check runs after each sleep, so finish lands between 10 and about 11 seconds
            // after openedAt; an interrupted sleep only prints and the check still runs.
            if (System.currentTimeMillis() - detail.openedAt >= 1000 * 10) {
                needFinish = false;
                detail.finish();
            }
        }
    }
}
