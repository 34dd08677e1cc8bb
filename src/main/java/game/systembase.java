/*
 * Reads the app's package name, version code and version name once, at init, into static fields
 * that other classes such as tools read; init must run first.
 */
package game;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

public class systembase {

    private static AppActivity instance = null;

    public static String packageName = "";
    public static String versionCode = "1";
    public static String versionName = "1.0.0";

    private static final String TAG = "jswrapper";

    /**
     * If the lookup fails, the defaults stay: an empty package name, code "1" and name "1.0.0".
     * versionCode is the int field turned into text, so 12 becomes "12".
     */
    public static void init(AppActivity context)
    {
        instance = context;

        try
        {
            PackageManager manager = instance.getPackageManager();
            PackageInfo info = manager.getPackageInfo(instance.getPackageName(), 0);
            packageName = info.packageName;
            versionCode = (info.versionCode+"");
            versionName = info.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.i(TAG,"安装包信息：" +
                "packageName="+packageName+" versionCode="+versionCode+" versionName="+versionName
        );
    }

    public static Activity getContext()
    {
        return instance;
    }

    public static String getInstallPackageName()
    {
        return packageName;
    }
}
