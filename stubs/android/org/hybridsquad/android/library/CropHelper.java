// Small working replacement for the hybridsquad photo-crop helper (org.hybridsquad.android.library), which can't be
// had here. It builds the system camera, gallery and crop intents for a CropParams, and handleResult follows their
// answers: a picked or photographed picture is copied to params.uri and sent to the system crop screen
// (when params.enable), and the cropped picture is reported to the CropHandler (compressed first when
// params.compress).
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final String CROP_CACHE_FOLDER = "PhotoCropper";

    static Uri generateUri() {
        File folder = new File(Environment.getExternalStorageDirectory(), CROP_CACHE_FOLDER);
        folder.mkdirs();
        return Uri.fromFile(new File(folder, "image-" + System.currentTimeMillis() + ".jpg"));
    }

    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static Intent buildGalleryIntent(CropParams params) {
        return params.enable
                ? buildCropIntent(Intent.ACTION_GET_CONTENT, params)
                : new Intent(Intent.ACTION_GET_CONTENT).setType(params.type).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    private static Intent buildCropIntent(String action, CropParams params) {
        return new Intent(action)
                .setDataAndType(params.uri, params.type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA)) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("CropHandler's params MUST NOT be null!");
            return;
        }
        if (requestCode == REQUEST_CROP) {
            if (hasPicture(params.context, params.uri)) {
                onPhotoCropped(handler, params);
                return;
            }
            // The gallery returned the picked picture without cropping it: take a copy and crop that.
            if (data == null || data.getData() == null || !copy(params.context, data.getData(), params.uri)) {
                handler.onFailed("Returned data is null " + data);
                return;
            }
        }
        if (params.enable) {
            handler.handleIntent(buildCropIntent("com.android.camera.action.CROP", params), REQUEST_CROP);
        } else {
            onPhotoCropped(handler, params);
        }
    }

    private static void onPhotoCropped(CropHandler handler, CropParams params) {
        if (!params.compress) {
            handler.onPhotoCropped(params.uri);
            return;
        }
        Uri compressed = generateUri();
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(params.context, params.uri);
        try (OutputStream out = params.context.getContentResolver().openOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            handler.onCompressed(compressed);
        } catch (Exception e) {
            handler.onFailed("Compress failed: " + e);
        }
    }

    private static boolean hasPicture(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null && in.read() != -1;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean copy(Context context, Uri from, Uri to) {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = context.getContentResolver().openOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean clearCachedCropFile(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }
}
