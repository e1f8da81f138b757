/*
 * Off and on values, 0 and 1, for the stored wifi and monet modes.
 */
package com.priremex.batterysave.international;

public final class ModeConstants {

    public static final Integer modeOff = 0;
    public static final Integer modeOn = 1;
}
