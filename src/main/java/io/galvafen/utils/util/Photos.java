/*
 * Each start method sends its result to the activity or fragment it was given; takePhoto and
 * cropPhoto return the File the other app is asked to write. A picked Uri or a camera File can
 * then be passed to cropPhoto. The request codes are private, so hosts match their literal values.
 */
package io.galvafen.utils.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system gallery, camera and crop screens. Results come back to the host's
 * onActivityResult / onRequestPermissionsResult under the request codes below.
 * appId is the FileProvider authority used to hand files to other apps (API 24+).
 */
public class Photos {
    private static final int REQUEST_PERMISSION_PICK = 111;
    private static final int REQUEST_PERMISSION_CAMERA = 222;
    private static final int REQUEST_PICK = 333;
    private static final int REQUEST_CAMERA = 666;
    private static final int REQUEST_CROP = 999;

    /** True if storage access is granted; otherwise asks for it under 111 and returns false. */
    public static boolean checkAndRequestPermissionPick(Activity activity) {
        return checkAndRequest(activity, REQUEST_PERMISSION_PICK,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** True if camera and storage access are granted; otherwise asks for them under 222 and returns false. */
    public static boolean checkAndRequestPermissionCamera(Activity activity) {
        return checkAndRequest(activity, REQUEST_PERMISSION_CAMERA,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only the permissions not yet granted are requested, so a call after a partial grant asks for
     * the rest; the answer arrives later in onRequestPermissionsResult, so a false here does not
     * mean refusal.
     */
    private static boolean checkAndRequest(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    public static void pickPhoto(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_PICK);
    }

    public static void pickPhoto(Fragment fragment) {
        // Started from the fragment, so the result goes to that fragment's onActivityResult.
        fragment.startActivityForResult(pickIntent(), REQUEST_PICK);
    }

    private static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** Opens the camera writing its picture to path (result 666); returns that file. */
    public static File takePhoto(Activity activity, String appId, String path) {
        // prepare only makes the parent directories; the file itself is written by the camera app.
        File file = prepare(path);
        activity.startActivityForResult(cameraIntent(activity, appId, file), REQUEST_CAMERA);
        return file;
    }

    public static File takePhoto(Fragment fragment, String appId, String path) {
        File file = prepare(path);
        // The fragment must be attached, because its activity builds the FileProvider Uri.
        fragment.startActivityForResult(cameraIntent(fragment.getActivity(), appId, file), REQUEST_CAMERA);
        return file;
    }

    private static Intent cameraIntent(Context context, String appId, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(context, appId, file));
        // The grant flags let the camera app write to a content Uri, which the FileProvider path
        // produces from API 24.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** Crops the image to a square of size x size pixels saved at out (result 999); returns that file. */
    public static File cropPhoto(Activity activity, String appId, File source, String out, int size) {
        return cropPhoto(activity, appId, uriFor(activity, appId, source), out, size);
    }

    public static File cropPhoto(Activity activity, String appId, Uri source, String out, int size) {
        File file = prepare(out);
        // If no installed app handles this action, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With aspect 1:1 and size 300 the request is for a 300 by 300 image.
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // false asks the crop app to write to the output Uri rather than return the bitmap in the
        // result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Uri output = uriFor(activity, appId, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags apply to Uris in the data and the ClipData, so putting the output Uri in
        // ClipData makes them cover writing to it as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
        return file;
    }

    private static File prepare(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; a bare file name has no parent and nothing is created.
        if (parent != null && !parent.exists()) parent.mkdirs();
        return file;
    }

    private static Uri uriFor(Context context, String appId, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, appId, file) : Uri.fromFile(file);
    }
}
