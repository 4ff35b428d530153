/*
 * getView builds each slide on demand. It inflates the slider library's default layout and hides
 * the loading bar. It then wires the click and starts a Picasso load sized by the slide's scale
 * type.
 */
package com.zaldalor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One banner slide: the image at image(url), filling the slide, and a click that goes to the
 * slider click listener. The image is loaded with the app's Picasso (Picasso.get()).
 */
public class SliderImageView extends BaseSliderView {

    public SliderImageView(Context context) {
        super(context);
        // getView loads through getPicasso(), so the instance is set here, before any slide view
        // is built.
        setPicasso(Picasso.get());
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(com.daimajia.slider.library.R.layout.render_type_default, null);
        ImageView target = (ImageView) view.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        // The bar is hidden at once and never shown again, because the load below has no callback
        // to toggle it.
        view.findViewById(com.daimajia.slider.library.R.id.loading_bar).setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one a click does nothing.
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(SliderImageView.this);
                }
            }
        });
        // With no URL, the slide keeps the layout's empty image and nothing is loaded.
        if (getUrl() != null) {
            RequestCreator request = getPicasso().load(getUrl());
            switch (getScaleType()) {
                case Fit:
                    request.fit();
                    break;
                case CenterCrop:
                    request.fit().centerCrop();
                    break;
                case CenterInside:
                    request.fit().centerInside();
                    break;
                // Any other scale type skips fit, so Picasso loads the image at its own size.
                default:
                    break;
            }
            request.into(target);
        }
        return view;
    }
}
