/*
 * Declares two no-argument callbacks, onChargingStarted and onChargingStopped.
 */
package com.priremex.batterysave.international;

public interface ServiceController {

    void onChargingStarted();

    void onChargingStopped();
}
