/*
 * Stand-in for the Cocos2d-x engine's JS bridge: there is no JS engine here, so the script it is
 * given is logged under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        // Only logs the script, and always returns 0. The real bridge evaluates it in the JS
        // engine.
        Log.i(TAG, script);
        return 0;
    }
}
