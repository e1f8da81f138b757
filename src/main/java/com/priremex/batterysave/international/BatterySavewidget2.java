package com.priremex.batterysave.international;

/**
 * The flower widget; BatteryChangeService picks the flower by the level.
 */
public class BatterySavewidget2 extends BatterySavewidget1 {
}
