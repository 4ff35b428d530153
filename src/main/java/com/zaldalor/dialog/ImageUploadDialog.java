package com.zaldalor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldalor.adapter.ImageUploaderAdapter;
import com.zaldalor.callback.ImageUploaderListener;
import com.zaldalor.model.ImageUploadItem;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose where a new profile picture comes from: item 0 is the gallery, item 1 the
 * camera. The camera hands its picture back in the result's "data" extra, so imageFileName, the
 * name the caller gave the capture, is not needed to read it.
 */
public class ImageUploadDialog extends ContextWrapper {

    private AlertDialog dialog;

    public ImageUploadDialog(Context base, String imageFileName) {
        super(base);
    }

    /**
     * Returns the dialog unshown; a tap on a source goes to the listener, which also dismisses.
     */
    public AlertDialog createImageUploadDialog(ImageUploaderListener listener) {
        List<ImageUploadItem> items = new ArrayList<>();
        items.add(new ImageUploadItem("Gallery", R.drawable.image_upload_gallery));
        items.add(new ImageUploadItem("Camera", R.drawable.image_upload_camera));

        View view = View.inflate(this, R.layout.dialog_image_upload, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_image_upload_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ImageUploaderAdapter(this, items, listener));

        dialog = new AlertDialog.Builder(this)
                .setTitle("Upload Photo")
                .setView(view)
                .setNegativeButton("Cancel", null)
                .create();
        return dialog;
    }

    /**
     * Without a listener the dialog starts the gallery (request code 1) or the camera (request
     * code 2) itself from the activity it was made with.
     */
    public AlertDialog createImageUploadDialog() {
        return createImageUploadDialog(new ImageUploaderListener() {
            @Override
            public void getSelectedImageUploader(int position) {
                Activity activity = (Activity) getBaseContext();
                if (position == 0) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("image/*");
                    activity.startActivityForResult(pickIntent, 1);
                } else if (position == 1) {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (captureIntent.resolveActivity(getPackageManager()) != null) {
                        activity.startActivityForResult(captureIntent, 2);
                    }
                }
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
