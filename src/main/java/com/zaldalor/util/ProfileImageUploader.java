/*
 * Turns a profile image into Base64 and sends it with the user's contact id and auth key through
 * ProfileImagePresenter. The presenter answers through the ProfileImageCallback methods here:
 * progress shows or dismisses a LoadingDialog, success goes to the UploadImageListener, and
 * failures show a long toast. Gallery images are resolved to a file path, decoded at reduced size,
 * shown in the ImageView and compressed at a quality set by file size. Camera images come from the
 * result Intent's "data" bitmap and are sent at full JPEG quality.
 */
package com.zaldalor.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.ProfileImageContract;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.callback.UploadImageListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ProfileImageRequest;
import com.zaldalor.model.UserInfo;
import com.zaldalor.presenter.ProfileImagePresenter;
import com.zaldalor.callback.ProfileImageCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

public class ProfileImageUploader extends ContextWrapper implements ProfileImageCallback {
    String TAG = "ImageToBase64Utility";
    private Context context;
    private Bitmap cachedBitmap;
    private UploadImageListener listener;
    private ProfileImageContract service;
    private LoadingDialog progressDialog;

    public ProfileImageUploader(Context base, UploadImageListener listener) {
        super(base);
        this.context = base;
        this.listener = listener;
        this.service = new ProfileImagePresenter(this);
    }

    public void convertGalleryImageToBase64(UserInfo userInfo, Intent data, ImageView profileImage) {
        final String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // The recycled bitmap is never the one shown in the ImageView, since decodeSampledBitmap
        // displays a separate decode.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }

        Uri selectedImage = data.getData();
        // The MediaStore DATA column turns the content Uri into a file path. The path is needed
        // for decoding, size-based quality and choosing the format.
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        String picturePath;
        try {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        cachedBitmap = decodeSampledBitmap(picturePath, profileImage);
        // Decoding failures return here without sending anything; the presenter is never called.
        if (cachedBitmap == null) {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // If the path ends in none of png, jpeg or jpg, the image is written as JPEG.
        compressBitmap(baos, cachedBitmap, picturePath);
        byte[] byteArrayImage = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, so the request carries a multi-line
        // string.
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

        int newWidth = 512;
        double factor = newWidth / (double) cachedBitmap.getWidth();
        int newHeight = (int) (cachedBitmap.getHeight() * factor);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(cachedBitmap, newWidth, newHeight, true);

        service.sendDataToChangeProfileImage(new ProfileImageRequest(userInfo.getContact_id(), userInfo.getAuth_key(), encodedImage));
    }

    public void convertCameraImageToBase64(UserInfo userInfo, Intent data, String filePath, ImageView profileImage) {
        // The bitmap is read straight from the "data" extra, shown as it is and encoded with no
        // size-based quality reduction.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        profileImage.setImageBitmap(bitmap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

        service.sendDataToChangeProfileImage(new ProfileImageRequest(userInfo.getContact_id(), userInfo.getAuth_key(), encodedImage));
    }

    /**
     * First reads only the dimensions, then doubles the sample size while both halved sides stay
     * at least 300. For 2000x1500, scale goes 1 to 2 (1000,750) to 4 (500,375) and stops, since
     * 250 is below 300, giving roughly a 500x375 decode.
     */
    private Bitmap decodeSampledBitmap(String picturePath, ImageView image) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            int scale = 1;

            int REQUIRED_SIZE = 300;

            while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                    && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options2);
            // The image shown and the bitmap returned come from two separate decodes with the same
            // options.
            image.setImageBitmap(bitmap);
            return BitmapFactory.decodeFile(picturePath, options2);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private void compressBitmap(ByteArrayOutputStream baos, Bitmap bitmap, String picturePath) {

        String filePath = picturePath;
        // For a plain file path, Uri.parse(...).getPath() gives the path back. A missing file has
        // length 0, so it lands in the under-100 KB range and gets quality 80.
        File file = new File(Uri.parse(filePath).getPath());

        // Quality steps down with the source size in KB: 150 KB gives 50. Exactly 100 or 200 KB
        // falls into the range that starts there. PNG output ignores quality because it is
        // lossless.
        long fileSize = file.length() / 1024;   // in kb
        int quality;
        if (fileSize < 100) {
            quality = 80;
        } else if (fileSize >= 100 && fileSize < 200) {
            quality = 50;
        } else if (fileSize >= 200 && fileSize < 300) {
            quality = 20;
        } else {
            quality = 10;
        }

        // Locale.ROOT keeps lowercasing independent of the device language when checking the
        // extension.
        String lowerPath = filePath.toLowerCase(Locale.ROOT);
        if (lowerPath.endsWith("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        } else if (lowerPath.endsWith("jpeg") || lowerPath.endsWith("jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
    }

    @Override
    public void onChangeProfileImageSuccess(String message, ErrorInfo errorInfo) {
        listener.onUploadImageFinish(message, errorInfo);
    }

    @Override
    public void showProgress(ProgressKey progressTag) {
        // Each call creates a new dialog, and dismissProgress closes only the most recent one.
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    public void dismissProgress(ProgressKey progressTag) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressTag, ErrorInfo errorInfo) {

        // The Toast uses the application context and reads the message straight from errorInfo.
        Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressTag, ErrorInfo errorInfo) {

        Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_LONG).show();
    }
}
