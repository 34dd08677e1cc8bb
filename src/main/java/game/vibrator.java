/*
 * Keeps the system vibrator service taken from the host activity and vibrates once when the script
 * asks.
 */
package game;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

public class vibrator {


    static vibrator s_common;
    private static AppActivity instance = null;
    private static Vibrator myVibrator;

    public static vibrator getInstance()
    {

        if (s_common == null)
        {
            s_common = new vibrator();
        }
        return s_common;
    }

    private static final String TAG = "jswrapper";

    /**
     * Must run before callVibrator, which otherwise calls into a null service.
     */
    public static void initComUtils(final AppActivity appAct)
    {
        instance = appAct;
        myVibrator = (Vibrator) appAct.getSystemService(Context.VIBRATOR_SERVICE);

    }

    public static void callVibrator()
    {
        Log.i(TAG,"调用震动");
        // A single 500 ms pulse.
        myVibrator.vibrate(500);
    }

}
