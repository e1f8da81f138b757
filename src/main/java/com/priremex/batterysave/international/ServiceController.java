package com.priremex.batterysave.international;

/**
 * Start/stop pair with no arguments or results.
 */
public abstract interface ServiceController {

    public abstract void onChargingStarted();

    public abstract void onChargingStopped();
}
