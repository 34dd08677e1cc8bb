/*
 * Stand-in for the Cocos2d-x engine's activity: the engine is not here, so there is no GL view,
 * renderer or GL thread. It hands the local storage its context and runs GL-thread work on the
 * UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxLocalStorage.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        // This stub runs the work on the UI thread. The real engine runs it on its GL thread.
        runOnUiThread(runnable);
    }
}
