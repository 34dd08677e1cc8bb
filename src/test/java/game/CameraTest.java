/*
 * Drives camera end to end through AppActivity under Robolectric. Each test starts the activity,
 * grants or answers permissions, reads the intents camera starts, registers picture bytes for the
 * Uris those intents carry, feeds back a result, and checks the script call that ends up logged.
 * Pictures are PNGs built on the fly, and the photo sent to the script is decoded back from base64
 * to check its size. camera.mCameraUri is static, so it is reset before each test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Photos from the album and camera, the crop and the permission answers. Android's picker, camera
 * and crop apps are Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
    private static final String NO_CLIP = "{\"needClip\":0,\"clipWidth\":0,\"clipHeight\":0}";

    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
        camera.mCameraUri = null;
    }

    /**
     * Grants at the application level, so camera starts the picker or the camera straight away, as
     * the later tests expect.
     */
    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private Uri picture(Uri uri, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Any open of this Uri through the content resolver returns these PNG bytes, so camera can
        // read the picked or captured picture.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    private static String lastScript() {
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        // evalString logs each script under TAG, so the newest log entry is the last script sent,
        // and null means none was sent.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1).msg;
    }

    /** The picture sent to onSavePhotoResult, decoded. */
    private static Bitmap sentPhoto() {
        String script = lastScript();
        String prefix = "CommonUtils.onSavePhotoResult(\"";
        assertTrue(script, script.startsWith(prefix));
        // Cuts the prefix and the three closing characters "); to leave the base64 text; the size
        // check holds every sent photo under 100 KB.
        byte[] jpeg = Base64.decode(script.substring(prefix.length(), script.length() - 3), Base64.DEFAULT);
        assertTrue(jpeg.length < 100 * 1024);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void albumAsksForPermissionThenSendsThePictureScaledTo1024() {
        camera.useSystemAlbum(NO_CLIP);

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        grant(request.requestedPermissions);
        // The permission answer goes through AppActivity, which sees code 1001 with all granted
        // and opens the album.
        activity.onRequestPermissionsResult(1001, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("the user's gallery", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        // 2048×1024 is twice 1024 in width, so the sent photo is halved to 1024×512, keeping its
        // ratio.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture(PICKED, 2048, 1024)));

        Bitmap sent = sentPhoto();
        assertEquals(1024, sent.getWidth());
        assertEquals(512, sent.getHeight());
    }

    @Test
    public void cameraSendsThePhotoFromItsMediaStoreTarget() {
        grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("cam", "cam.Capture"));

        camera.useSystemCamera(NO_CLIP);
        // The capture activity is known but has no IMAGE_CAPTURE filter yet, so the intent
        // resolves to nothing and camera starts no activity.
        assertNull("no camera app: nothing opens", shadow.getNextStartedActivity());

        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("cam", "cam.Capture"), capture);
        camera.useSystemCamera(NO_CLIP);

        Intent started = shadow.getNextStartedActivityForResult().intent;
        Uri target = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // camera keeps the output Uri it handed the camera app; the result carries no data, so the
        // photo has to be read from that Uri.
        assertEquals(target, camera.mCameraUri);
        picture(target, 640, 480);
        shadow.receiveResult(started, Activity.RESULT_OK, null);

        // 640 wide is under 1024, so the photo is sent at its own size.
        assertEquals(640, sentPhoto().getWidth());
    }

    @Test
    public void cropOpensWithTheClipSizeAndSendsThePicture160Wide() {
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        camera.useSystemAlbum("{\"needClip\":1,\"clipWidth\":300,\"clipHeight\":200}");
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture(PICKED, 640, 640)));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(PICKED, crop.getData());
        // The aspect is 1:1 even though the clip is 300×200; only outputX and outputY take the
        // clip size.
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        assertEquals(1, crop.getIntExtra("aspectY", 0));
        assertEquals(300, crop.getIntExtra("outputX", 0));
        assertEquals(200, crop.getIntExtra("outputY", 0));
        Uri target = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotEquals("the original is kept", PICKED, target);
        assertEquals(target, crop.getClipData().getItemAt(0).getUri());
        // The output goes to a new Uri, listed in the ClipData and granted for writing, so the
        // crop app may write there and the picked picture is not overwritten.
        assertTrue(0 != (crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        picture(target, 640, 640);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        Bitmap sent = sentPhoto();
        // The 640×640 crop result is sent at 160×160, not at the 300×200 clip size.
        assertEquals(160, sent.getWidth());
        assertEquals(160, sent.getHeight());
    }

    @Test
    public void anyRefusedPermissionReachesTheScript() {
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        camera.useSystemAlbum(NO_CLIP);
        ShadowActivity.PermissionsRequest album = shadow.getLastRequestedPermission();
        // One denied answer for the album sends onSystemAlbumFail with an empty argument.
        activity.onRequestPermissionsResult(album.requestCode, album.requestedPermissions, new int[] {denied});
        assertEquals("CommonUtils.onSystemAlbumFail(\"\");", lastScript());

        camera.useSystemCamera(NO_CLIP);
        ShadowActivity.PermissionsRequest photo = shadow.getLastRequestedPermission();
        assertEquals(1002, photo.requestCode);
        assertEquals(2, photo.requestedPermissions.length);
        // The camera asks for two permissions under 1002, and one denied among them is enough to
        // fail.
        activity.onRequestPermissionsResult(photo.requestCode, photo.requestedPermissions, new int[] {granted, denied});
        assertEquals("CommonUtils.onSystemCameraFail(\"\");", lastScript());

        // Drains every started intent: the refusals must not have opened the picker or the camera.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals("only permission requests open", "android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }

    @Test
    public void resultWithNoPictureSendsEmpty() {
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        camera.useSystemAlbum(NO_CLIP);
        // An OK result with no data Uri sends an empty string instead of a photo.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

        assertEquals("CommonUtils.onSavePhotoResult(\"\");", lastScript());

        camera.useSystemAlbum(NO_CLIP);
        Uri gone = Uri.fromFile(new File(activity.getCacheDir(), "gone.jpg"));
        // A file Uri to a file that was never written also ends in an empty photo.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals("no picture in the Uri", "CommonUtils.onSavePhotoResult(\"\");", lastScript());
    }
}
