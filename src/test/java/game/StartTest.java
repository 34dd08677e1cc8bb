/*
 * Checks what launching AppActivity does to cached downloads and the stored install version. A
 * first launch or a version change deletes the SearchDir and _temp directories under the files dir
 * and records the current version, while a relaunch at the same version leaves them.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start. Also the README's start command, which launches AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static File cached(String dir) throws Exception {
        // Each file sits two levels down, at dir/a/cached.js, so the checks can tell whether the
        // whole dir was removed.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), dir + "/a/cached.js");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void firstLaunchClearsCachedDownloadsAndRelaunchKeepsThem() throws Exception {
        File search = cached("SearchDir");
        File temp = cached("_temp");

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The grandparent is the SearchDir or _temp directory itself, so the whole tree is gone,
        // not just the file.
        assertFalse(search.getParentFile().getParentFile().exists());
        assertFalse(temp.getParentFile().getParentFile().exists());
        // The stored value is the version code, an underscore, then the version name, matching the
        // 3 and 1.2.0 that ToolsTest reads from the manifest.
        assertEquals("3_1.2.0", Cocos2dxLocalStorage.getItem("APP_INSTALL_VERSION"));
        assertEquals("game.app", systembase.packageName);
        assertEquals(activity, tools.getContext());

        search = cached("SearchDir");
        temp = cached("_temp");
        Robolectric.buildActivity(AppActivity.class).setup();

        assertTrue(search.exists());
        assertTrue(temp.exists());
    }

    @Test
    public void upgradeClearsCachedDownloadsAgain() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Storing an older value makes the next launch see a different version, as after an
        // upgrade.
        Cocos2dxLocalStorage.setItem("APP_INSTALL_VERSION", "2_1.1.0");
        File search = cached("SearchDir");

        Robolectric.buildActivity(AppActivity.class).setup();

        assertFalse(search.exists());
        assertEquals("3_1.2.0", Cocos2dxLocalStorage.getItem("APP_INSTALL_VERSION"));
    }
}
