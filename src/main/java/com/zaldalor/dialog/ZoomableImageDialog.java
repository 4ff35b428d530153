/*
 * Shows an image full screen in a dialog fragment with a zoomable view and a toolbar that closes
 * it. newInstance stores the image path under param1, and onCreate reads it and sets up Universal
 * Image Loader options. onCreateView loads the image by appending that path to a fixed uploads
 * address, and onStart stretches the dialog window to fill the screen.
 */
package com.zaldalor.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaldalor.custom.ZoomableImageView;
import com.zaldalor.ntyclothingexchange.R;

public class ZoomableImageDialog extends DialogFragment implements View.OnClickListener{
    private Callback2 callback;
    private String imageUrl;
    private String param2Value;
    ImageLoader imageLoader=ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

    /**
     * Create instances here rather than with the bare constructor, since onCreateView reads the
     * arguments without a null check.
     */
    public static ZoomableImageDialog newInstance(String imageUrl) {
        ZoomableImageDialog fragment = new ZoomableImageDialog();
        Bundle args = new Bundle();
        args.putString("param1", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public ZoomableImageDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
        // ImageLoader is a shared singleton configured from the activity; the options cache images
        // in memory and on disk and show the launcher icon while loading.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        displayOptions=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_launcher)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to precede setting the dialog's content, which the fragment does
        // after onCreateView returns, so it runs first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view=inflater.inflate(R.layout.dialog_zoomable_image,container,false);
        Toolbar toolbar=(Toolbar) view.findViewById(R.id.dialog_zoomable_image_toolbar);
        // Any tap on the toolbar reaches onClick, which matches its id and dismisses the dialog.
        toolbar.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        final ZoomableImageView picture=(ZoomableImageView)view.findViewById(R.id.dialog_zoomable_image_picture);

        // The param1 path is joined directly onto the uploads base with no separator added, so its
        // form decides the final address.
        imageLoader.displayImage("https://merchant-portal.example/Merchant/uploads" + getArguments().getString("param1"), picture, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason reason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Sets the loaded bitmap on the zoomable view again once loading completes; the
                // other loading events are ignored.
                picture.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach keeps the fragment from holding its callback after it
        // leaves the activity.
        callback = null;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.dialog_zoomable_image_toolbar){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is used as an embedded fragment rather than shown as
        // a dialog, so the window is only resized when a dialog exists.
        if (dialog != null)
        {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface Callback2 {
    }


}
