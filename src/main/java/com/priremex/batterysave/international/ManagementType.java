/*
 * Two-valued type attached to each BatteryStyle: MANAGED or UNMANAGED.
 */
package com.priremex.batterysave.international;

enum ManagementType {
    MANAGED, UNMANAGED
}
