/*
 * Plain record for one battery style: name, management type, preview drawable and view class name;
 * the constructor always sets free to true.
 */
package com.priremex.batterysave.international;

final class BatteryStyle {

    public String name;
    public ManagementType type;
    public boolean free;
    public int previewRes;
    public String className;

    public BatteryStyle(String name, ManagementType type, int previewRes, String className) {
        this.name = name;
        this.type = type;
        this.free = true;
        this.previewRes = previewRes;
        this.className = className;
    }
}
