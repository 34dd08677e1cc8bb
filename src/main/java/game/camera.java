/*
 * Runs the photo flow the script asks for. useSystemAlbum or useSystemCamera read crop options
 * from JSON, check runtime permissions, and launch the system picker or camera app.
 * onActivityResult then takes the returned URI, may pass it through a square crop activity,
 * shrinks and re-encodes the image, and posts it to the script as Base64 in onSavePhotoResult.
 * Static fields carry state from the launch to the later result: the crop options, the source
 * type, and the URIs the camera and crop apps write to. initComUtils must run before any launch,
 * and tools.init before a result is decoded, because the bitmap is read through tools.getContext.
 */
package game;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * Static methods start requests, while onActivityResult, startPhotoZoom and the bitmap helpers are
 * instance methods reached through the shared object from getInstance.
 */
public class camera {


    //startActivityForResult 请求码
    public static final int REQUEST_CODE_CAMERA = 110;
    public static final int REQUEST_CODE_ALBUM = 111;
    public static final int REQUEST_CODE_CROP = 112;
    /**
     * Used when the all-files-access settings screen returns; onActivityResult then opens the
     * picker only if access was granted.
     */
    public static final int REQUEST_CODE_ALBUM_ALL_STORAGE = 113;



    /**
     * Created lazily by getInstance; it holds no state of its own since every field in the class
     * is static.
     */
    static camera s_common;
    /**
     * Host activity set by initComUtils; every launch and every script callback goes through it,
     * so any call made before initComUtils fails with a NullPointerException.
     */
    private static AppActivity instance = null;

    /**
     * Requested crop output size in pixels; both are reset to 0 at each request, and
     * startPhotoZoom passes them on only when both are non-zero.
     */
    public static Integer clipWidth = 0;
    public static Integer clipHeight = 0;
    /**
     * Crop switch from the script: onActivityResult crops only when it is 1, while compressImage
     * takes its 160-pixel branch for any non-zero value. It is not reset between requests.
     */
    public static Integer needClip = 0;
    //1 相册，2 相机
    public static Integer photoType = 1;
    /**
     * Where the crop app was told to write; read back when the crop result carries no data URI.
     */
    public static Uri uriClipUri = null;
    /**
     * Output URI handed to the camera app; null after pickImage, or when callCamera could not
     * create one.
     */
    public static Uri mCameraUri = null;

    /**
     * Returns the shared object on which onActivityResult and startPhotoZoom are called.
     */
    public static camera getInstance()  {

        if (s_common == null) {
            s_common = new camera();
        }
        return s_common;
    }

    private static final String TAG = "jswrapper";


    /**
     * Stores the host activity; must run before any other call here.
     */
    public static void initComUtils(final AppActivity appAct)
    {
        instance = appAct;
    }

    /**
     * Marks the request as a camera shot, then opens the camera at once if all needed permissions
     * are held, otherwise asks only for the missing ones.
     */
    public static void takePhoto() {

        photoType = 2;

        //权限请求
        String requestPermissionStr[] = null;
        int ver = Build.VERSION.SDK_INT;
        // TIRAMISU is API 33, where READ_MEDIA_IMAGES takes the place of the storage read and
        // write permissions.
        if ( ver < Build.VERSION_CODES.TIRAMISU )
        {
            requestPermissionStr = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }
        else {
            requestPermissionStr = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
            };
        }


        List<String> missingPermissions = new ArrayList<>();
        for ( String s : requestPermissionStr )
        {
            int granted = ContextCompat.checkSelfPermission(instance, s);

            if(granted!= PackageManager.PERMISSION_GRANTED)
            {
                missingPermissions.add(s);
                Log.i(TAG,"相机授权失败："+s);
            }
        }

        if(missingPermissions.size()==0)
        {
            Log.i(TAG,"成功获取相机权限，拉起相机");
            callCamera();
        }
        else
        {
            Log.i(TAG,"再次请求相机权限");
            String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);//将List转为数组
            // The grant result is delivered to the activity under request code 1002; this method
            // itself does not open the camera after the dialog.
            ActivityCompat.requestPermissions(instance, permissions,  1002);
        }

    }
    /**
     * Same permission check as takePhoto, without the camera permission, ending in goPhotoAlbum or
     * in a request under code 1001.
     */
    public static void pickImage() {

        photoType = 1;
        mCameraUri = null;

        //权限请求
        String requestPermissionStr[] = null;
        int ver = Build.VERSION.SDK_INT;
        Log.i(TAG,"当前系统版本："+ver);
        if ( ver < Build.VERSION_CODES.TIRAMISU )
        {
            requestPermissionStr = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        else {
            requestPermissionStr = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        }


        List<String> missingPermissions = new ArrayList<>();
        for ( String s : requestPermissionStr )
        {
            int granted = ContextCompat.checkSelfPermission(instance, s);

            if(granted!= PackageManager.PERMISSION_GRANTED)
            {
                missingPermissions.add(s);
                Log.i(TAG,"相册授权失败："+s);
            }
        }

        if(missingPermissions.size()==0)
        {
            Log.i(TAG,"成功获取相册权限，拉起相册");
            goPhotoAlbum();
        }
        else
        {
            Log.i(TAG,"再次请求相册权限");
            String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);//将List转为数组
            ActivityCompat.requestPermissions(instance, permissions,  1001);
        }

    }

    /**
     * Builds Pictures/abc/<yyyyMMdd_HHmmss>.jpg on shared external storage for API levels below
     * 29; only the directory is created, not the file. Returns null when that storage is not
     * mounted, and two shots in the same second get the same name.
     */
    private static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp+".jpg";

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + "abc";
        File storageDir = new File(path);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = new File(storageDir, imageFileName);

        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(imageFile))) {
            return null;
        }
        return imageFile;
    }
    
    /**
     * Inserts an empty JPEG entry into the shared image collection and returns its content URI for
     * a camera or crop app to fill. RELATIVE_PATH exists only from API 29, so older versions get
     * the default folder. ContentResolver.insert may return null, and callCamera then launches
     * nothing.
     */
    private static Uri createImageUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/preventpro");
        }
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");        
        

        return  instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    
    /**
     * Picks an output URI by API level: a MediaStore entry from 29, otherwise a file in
     * Pictures/abc shared through the authority <package>.fileprovider from 24, or as a plain file
     * URI below that. With no camera app or no output URI, nothing is launched and the script gets
     * no callback.
     */
    public static void callCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = null;
        if (takePictureIntent.resolveActivity(instance.getPackageManager()) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                photoUri = createImageUri();
            } else {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(instance, instance.getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }

            System.out.println("photoUri = " + photoUri);
            // Saved before launch so onActivityResult can still find the photo when the camera
            // returns no data URI.
            mCameraUri = photoUri;

            if (photoUri != null) {
                // Before API 21 the grant flags added below do not reach the EXTRA_OUTPUT URI, so
                // each activity able to handle the capture intent is granted read and write on it
                // directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ResolveInfo> resInfoList = instance.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        instance.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                instance.startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);

            }
        }
        else{
            Log.i(TAG,"该设备没有相机");
        }
    }


    /**
     * On API 30 to 32 without all-files access, the user is first sent to the settings screen, and
     * the picker opens only when that screen returns with access granted.
     */
    public static void goPhotoAlbum() {

        int ver = Build.VERSION.SDK_INT;
        if( ver >= Build.VERSION_CODES.R && ver < Build.VERSION_CODES.TIRAMISU && !Environment.isExternalStorageManager() )
        {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            instance.startActivityForResult(intent, REQUEST_CODE_ALBUM_ALL_STORAGE);
        }
        else
        {
            goPhotoAlbum1();
        }
    }

    /**
     * Opens a picker limited to images in shared storage; the chosen item comes back under
     * REQUEST_CODE_ALBUM.
     */
    public static void goPhotoAlbum1() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        instance.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Entry point for the album; parameter is JSON such as
     * {"needClip":1,"clipWidth":300,"clipHeight":300}. The sizes are reset first, so a parse
     * failure leaves them at 0 and the picker still opens, while needClip keeps the previous
     * request's value.
     */
    public static void useSystemAlbum(final String parameter)
    {
        clipWidth = 0;
        clipHeight = 0;

        try
        {
            JSONObject parameterJson = new JSONObject(parameter);
            needClip = parameterJson.getInt("needClip");
            clipWidth = parameterJson.getInt("clipWidth");
            clipHeight = parameterJson.getInt("clipHeight");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.i(TAG,"调用相册");
        pickImage();
    }

    /**
     * Camera counterpart of useSystemAlbum, with the same JSON options and the same reset rule.
     */
    public static void useSystemCamera(final String parameter)
    {
        clipWidth = 0;
        clipHeight = 0;

        try
        {
            JSONObject parameterJson = new JSONObject(parameter);
            needClip = parameterJson.getInt("needClip");
            clipWidth = parameterJson.getInt("clipWidth");
            clipHeight = parameterJson.getInt("clipHeight");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.i(TAG,"调用相机");
        takePhoto();
    }

    /**
     * Shrinks the decoded image before it is sent. Without cropping, the width is capped at 1024
     * and the JPEG quality stepped down until the bytes fit about 100 KB. With cropping, the image
     * is scaled to 160 pixels wide at quality 80. The JPEG is decoded again, so the caller gets a
     * Bitmap of the reduced size and quality; a null input returns null.
     */
    private Bitmap compressImage(Bitmap image){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//新建一个字节数组输出流
        if( image != null )
        {
            //压缩
            if( needClip == 0 )
            {
                //不裁剪：宽度限制在1024以内
                float zoom = 1;
                // Example: 4000x3000 gives zoom 0.256 and so 1024x768, while a 1000-pixel-wide
                // image keeps zoom 1; height uses the same zoom, so the aspect ratio is kept.
                if( image.getWidth() >= 1024)
                {
                    zoom = 1024.0f/image.getWidth();
                }
                Matrix matrix = new Matrix();
                matrix.setScale(zoom,zoom);
                Bitmap bm = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

                int quality = 60;
                // Integer division makes the loop run while the output is 101 KB or more, that is
                // at least 103424 bytes; a 100.9 KB result passes.
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                //压缩后图片大于100kb则继续降低质量压缩
                while  (baos.toByteArray().length / 1024>100) {
                    baos.reset();
                    // The quality is lowered only after compressing, so the first retry repeats
                    // quality 60 and each pass uses the value from the previous step.
                    bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 5;
                }

            }
            else
            {
                //压缩图
                baos = new ByteArrayOutputStream();
                // Always 160 wide in this branch, whatever clipWidth asked for: an 800x600 crop
                // becomes 160x120.
                float zoom = 160.0f / image.getWidth();

                Matrix matrix = new Matrix();
                matrix.setScale(zoom, zoom);
                Bitmap bm = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            }

            try
            {
                baos.flush();
                baos.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            InputStream input = new ByteArrayInputStream(baos.toByteArray());
            return BitmapFactory.decodeStream(input);//把ByteArrayInputStream数据生成图片
        }
        return null;

    }

    /**
     * Re-encodes at quality 100 without line breaks; returns "" when bitmap is null, which the
     * script takes as no picture.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        Log.i(TAG,"压缩位图："+bitmap);
        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads through tools.getContext, so tools.init must have run. Returns null when the stream
     * cannot be opened or decoded, which bitmapToBase64 turns into an empty string.
     */
    public Bitmap getBitmapFromUri(Uri uri){
        Bitmap bitmap = null;
        ContentResolver contentResolver = tools.getContext()
                .getContentResolver();
        try (InputStream input = contentResolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(input);
            bitmap = compressImage(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Only RESULT_OK results for the album, camera and crop codes produce a script callback, so a
     * cancelled pick, shot or crop sends nothing. Each outcome is reported as onSavePhotoResult,
     * carrying a Base64 JPEG or an empty string.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        //相册
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK)
        {
            // A picker may return no data intent, and so no URI.
            Uri uri = data == null ? null : data.getData();

            if( uri == null )
            {
                // pickImage clears mCameraUri, so a picker that returns no data ends in the
                // failure callback below instead of sending the last camera photo.
                uri = mCameraUri;
            }

            if( uri == null )
            {
                Log.i(TAG,"调用相册失败回调");
                instance.send2JsCommonUtils("onSavePhotoResult", "");
            }
            else
            {
                // Cropping launches another activity, and the script hears back only when
                // REQUEST_CODE_CROP returns.
                if( needClip == 1 )
                {
                    //需要裁剪
                    startPhotoZoom(uri);
                }
                else
                {
                    //不需要裁剪
                    Log.i(TAG,"调用相册成功回调："+uri);
                    Bitmap bitmap = getBitmapFromUri(uri);
                    String base64 = bitmapToBase64(bitmap);
                    instance.send2JsCommonUtils("onSavePhotoResult", base64);
                }
            }
        }

        //相机
        else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK)
        {
            // Camera apps given EXTRA_OUTPUT may return no data intent, hence the fallback to the
            // output URI saved in callCamera.
            Uri uri = data == null ? null : data.getData();


            if( uri == null )
            {
                uri = mCameraUri;
            }

            if( uri == null )
            {
                Log.i(TAG,"调用相机失败回调");
                instance.send2JsCommonUtils("onSavePhotoResult", "");
            }
            else
            {
                if( needClip == 1 )
                {
                    //需要裁剪
                    startPhotoZoom(uri);
                }
                else
                {
                    //不需要裁剪
                    Log.i(TAG,"调用相机成功回调："+uri);
                    Bitmap bitmap = getBitmapFromUri(uri);
                    String base64 = bitmapToBase64(bitmap);
                    instance.send2JsCommonUtils("onSavePhotoResult", base64);
                }

            }

        }

        //裁剪
        else if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK)
        {
            Uri uri = data == null ? null : data.getData();


            if( uri == null )
            {
                // Falls back to the output location chosen in startPhotoZoom.
                uri = uriClipUri;
            }

            if( uri == null )
            {
                Log.i(TAG,"调用裁剪失败回调");
                // Both photoType branches send the same event and payload, so the script cannot
                // tell the source apart from this callback.
                if( photoType == 2 )
                {
                    instance.send2JsCommonUtils("onSavePhotoResult", "");
                }
                else
                {
                    instance.send2JsCommonUtils("onSavePhotoResult", "");
                }
            }
            else
            {
                Log.i(TAG,"调用裁剪完成回调："+uri);
                Bitmap bitmap = getBitmapFromUri(uri);
                String base64 = bitmapToBase64(bitmap);


                if( photoType == 2 )
                {
                    instance.send2JsCommonUtils("onSavePhotoResult", base64);
                }
                else
                {
                    instance.send2JsCommonUtils("onSavePhotoResult", base64);
                }

            }

        }
        else if(requestCode == REQUEST_CODE_ALBUM_ALL_STORAGE){
            // Reached on return from the settings screen whatever its result code; if access was
            // not granted, neither the picker nor a script callback follows.
            if (Environment.isExternalStorageManager()) {
                goPhotoAlbum1();
            }
        }
    }




    /**
     * Sends onSystemAlbumFail to the script with an empty payload, an event separate from
     * onSavePhotoResult.
     */
    public static void onSystemAlbumFail() {
        instance.send2JsCommonUtils("onSystemAlbumFail", "");
    }

    public static void onSystemCameraFail() {
        instance.send2JsCommonUtils("onSystemCameraFail", "");
    }

    /**
     * Launches the crop activity on uri with a 1:1 aspect ratio, scaled to clipWidth by clipHeight
     * when both are set. The output URI is stored in uriClipUri so the result handler can read it
     * if the crop app returns no data.
     */
    public void startPhotoZoom(Uri uri)
    {
        String type = "裁剪图片：";
        if( photoType == 1 )type = "裁剪相册图片：";
        else if( photoType == 2 )type = "裁剪相机图片：";
        Log.i(TAG,type+uri+" clipWidth:"+clipWidth+" clipHeight:"+clipHeight);
        
        Intent intent = new Intent("com.android.camera.action.CROP");
        
        intent.setDataAndType(uri, "image/*"); //执行图片操作类型
	    intent.putExtra("crop", true);         // 开启剪裁
	    intent.putExtra("aspectX", 1);         // 两个属性是控制裁剪区域的宽高比例
	    intent.putExtra("aspectY", 1);
	

        // With either size at 0, no output size is passed and the crop app uses its own.
        if( clipWidth != 0 && clipHeight != 0 )
        {
            intent.putExtra("outputX", clipWidth);
            intent.putExtra("outputY", clipHeight);
        }

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);


        // Below API 29 the crop writes to a fixed clip.jpg for album images; from API 24 camera
        // images are instead overwritten in place through their content URI. From API 29 album
        // images are cropped into a new MediaStore image, so the user's original is kept.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
            {
                if( photoType == 2 )
                {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Grant flags cover the URIs in the intent's data and ClipData, so putting the
                    // output URI into ClipData lets the crop app write to it.
                    intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
                    uriClipUri = uri;
                }
                else if( photoType == 1 )
                {
                    uriClipUri = Uri.parse("file:///"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/clip.jpg");
                }
            }
            else
            {
                uriClipUri = Uri.parse("file:///"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/clip.jpg");
            }
        }
        else
        {
            uriClipUri = photoType == 1 ? createImageUri() : uri;
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uriClipUri));
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriClipUri);
        // Asks for the result through EXTRA_OUTPUT rather than as a bitmap inside the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        instance.startActivityForResult(intent, REQUEST_CODE_CROP);
    }


}
