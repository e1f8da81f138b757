/*
 * An Application subclass holding one public flag, ready, which starts false.
 */
package com.priremex.batterysave.international;

import android.app.Application;

public class BatterySaveApplication extends Application {

    public boolean ready = false;

}
