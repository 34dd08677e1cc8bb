/*
 * Groups small activity helpers the script calls. They cover version getters backed by systembase,
 * and the Firebase messaging token, which is sent back asynchronously as onFirebaseToken. There is
 * also a clipboard copy, an MD5 of an asset or file, and a version check that wipes two cache
 * folders when the installed build changes. init must set the activity before any helper that uses
 * it, and camera also reads its content resolver through getContext.
 */
package game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONObject;

public class tools {

    private static final String TAG = "jswrapper";
    private static AppActivity instance = null;

    public static void init(AppActivity context)
    {
        instance = context;
    }
    public static Activity getContext()
    {
        return instance;
    }

    /**
     * Read from systembase, so systembase.init must run first or the defaults are returned.
     */
    public static String getInstallVersion() { return systembase.versionName;}

    public static String getInstallVersionCode() { return systembase.versionCode;}

    /**
     * Returns at once; the listener later sends the token, or an empty string on failure, as
     * onFirebaseToken.
     */
    public static void updateFirebaseToken()
    {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task)
            {
                if (!task.isSuccessful())
                {
                    Log.w(TAG, "获取Token失败", task.getException());
                    instance.send2JsCommonUtils("onFirebaseToken", "");
                    return;
                }
                String token = task.getResult();
                Log.d(TAG, "获取Token成功: " + token);
                instance.send2JsCommonUtils("onFirebaseToken", token);
            }
        });
    }

    /**
     * Expects JSON such as {"text":"hello"}; returns false when the JSON or the text key is
     * missing, or when the clipboard call throws.
     */
    public static boolean copyText(final String parameter)
    {
        Boolean isSuccess = false;
        try
        {
            JSONObject parameterJson = new JSONObject(parameter);
            String text = parameterJson.getString("text");

            ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);

            isSuccess = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * A path starting with '/' is read from the file system, and anything else from the APK's
     * assets. Any failure, including an empty path whose charAt(0) throws, returns an empty
     * string.
     */
    public static String getFileMD5(String realPathToFileName) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[1024];
            int byteCount;

            InputStream inputStream = null;

            if( realPathToFileName.charAt(0) != '/')
                inputStream = instance.getAssets().open(realPathToFileName);
            else
                inputStream = new FileInputStream(new File(realPathToFileName));

            while ((byteCount = inputStream.read(bytes, 0, 1024)) != -1) {
                digest.update(bytes, 0, byteCount);
            }
            inputStream.close();
            // 16进制数字
            String md5Str = new BigInteger(1, digest.digest()).toString(16);

            // 16进制数字字符串
            while (md5Str.length() < 32) {
                // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a
                // prints 31 hex digits and gets one '0' back here.
                md5Str = "0" + md5Str;
            }

            return md5Str;
        }
        catch(Exception e){
            return "";
        }
    }

    /**
     * Compares the stored "versionCode_versionName", for example "12_1.2.0", with the running
     * build. On the first run or any change, it deletes the SearchDir and _temp folders under the
     * app files directory and stores the new value. The value is saved only after both deletions,
     * so an exception before that point repeats the cleanup on the next call.
     */
    public static void checkInstallVersion()
    {
        try
        {
            String installedVersion = Cocos2dxLocalStorage.getItem("APP_INSTALL_VERSION");
            PackageInfo pkg = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);

            String currentVersion = pkg.versionCode+"_"+ pkg.versionName;
            Log.i(TAG,"安装版本号："+installedVersion);
            Log.i(TAG,"运行版本号："+currentVersion);


            if( installedVersion == null || !installedVersion.equals(currentVersion) )
            {
                String searchPath = instance.getFilesDir().getAbsolutePath()+"/SearchDir/";
                deleteFile( new File(searchPath) );
                Log.i(TAG,"删除缓存搜索目录");

                String tempPath = instance.getFilesDir().getAbsolutePath()+"/_temp/";
                deleteFile( new File(tempPath) );
                Log.i(TAG,"删除缓存临时目录");

                Cocos2dxLocalStorage.setItem("APP_INSTALL_VERSION", currentVersion);
                Log.i(TAG,"保存新的安装版本号："+currentVersion);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children first because File.delete does not remove a non-empty directory; a path
     * that does not exist is left alone.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
}
