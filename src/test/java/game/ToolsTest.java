/*
 * Calls the tools, systembase and vibrator entry points the script uses, after a real AppActivity
 * start has given them their context. Their results are checked through Robolectric's shadows and
 * the logged script calls.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Install info, push token, clipboard, file MD5 and vibration, called as the script calls them,
 * after AppActivity has started.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void installInfoComesFromTheManifest() {
        assertEquals("1.2.0", tools.getInstallVersion());
        assertEquals("3", tools.getInstallVersionCode());
        assertEquals("game.app", systembase.getInstallPackageName());
    }

    @Test
    public void pushTokenReachesTheScript() {
        tools.updateFirebaseToken();
        // Idling the main looper runs any callbacks posted to it, so the token is delivered before
        // the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        assertEquals(1, scripts.size());
        // Exactly one script is logged, with a 36-character hex-and-dash token, the form of the
        // UUID string FirebaseMessaging gives.
        assertTrue(scripts.get(0).msg, scripts.get(0).msg.matches("CommonUtils\\.onFirebaseToken\\(\"[-0-9a-f]{36}\"\\);"));
    }

    @Test
    public void copyTextPutsTheTextOnTheClipboard() {
        assertTrue(tools.copyText("{\"text\":\"room 42\"}"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Malformed JSON gives false rather than an exception.
        assertFalse(tools.copyText("{text"));
    }

    @Test
    public void fileMd5OfAssetsAndFiles() throws Exception {
        // A relative name is read from the app's assets.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", tools.getFileMD5("md5.txt"));

        File file = new File(activity.getFilesDir(), "leading-zero.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("jk8ssl".getBytes("UTF-8"));
        }
        // This hash begins with eight zeros, so the check proves the hex is padded to all 32
        // digits.
        assertEquals("0000000018e6137ac2caab16074784a6", tools.getFileMD5(file.getAbsolutePath()));

        // A missing file and an empty path both give an empty string, not an exception.
        assertEquals("", tools.getFileMD5(file.getAbsolutePath() + ".missing"));
        assertEquals("", tools.getFileMD5(""));
    }

    @Test
    public void vibrateFor500Milliseconds() {
        vibrator.callVibrator();
        // The vibrator shadow records the duration of the last vibration.
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
