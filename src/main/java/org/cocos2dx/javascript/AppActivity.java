/*
 * Starts the game's activity, gives it to the helper classes, and passes activity results and
 * permission answers on to camera; send2JsCommonUtils is how Java code calls back into the script.
 * The helpers are set up after super.onCreate, which opens Cocos2dxLocalStorage, and before the
 * install check, which StartTest shows writes APP_INSTALL_VERSION there.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import game.camera;
import game.systembase;
import game.tools;
import game.vibrator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        systembase.init(this);
        tools.init(this);
        camera.initComUtils(this);
        vibrator.initComUtils(this);

        // Cached downloads are cleared on the first launch after an install or upgrade.
        tools.checkInstallVersion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to camera, whatever its request code.
        camera.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** Answers camera's permission requests: 1001 for the album, 1002 for the camera. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty array, as from a cancelled request, starts as refused; after that any denied
        // entry clears the flag, so {granted, denied} calls onSystemCameraFail.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == 1001) {
            if (granted) camera.goPhotoAlbum(); else camera.onSystemAlbumFail();
        } else if (requestCode == 1002) {
            if (granted) camera.callCamera(); else camera.onSystemCameraFail();
        }
    }

    /** Runs CommonUtils.name("value") in the script, on the GL thread. */
    public void send2JsCommonUtils(final String name, final String value) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // With name onSavePhotoResult and an empty value this runs
                // CommonUtils.onSavePhotoResult(""); which is the script the tests read back.
                Cocos2dxJavascriptJavaBridge.evalString("CommonUtils." + name + "(\"" + value + "\");");
            }
        });
    }
}
