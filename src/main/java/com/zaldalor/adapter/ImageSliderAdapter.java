package com.zaldalor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldalor.ntyclothingexchange.R;
import com.squareup.picasso.Picasso;

// Extend PagerAdapter Class
public class ImageSliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    // Integer array to hold image resource
    Integer[] images;

    // Create Constructor
    public ImageSliderAdapter(Context context, Integer[] images){
        this.context = context;
        // The array is held by reference, and the page count follows its length.
        this.images = images;
    }

    // Returns length of Array
    @Override
    public int getCount() {
        return images.length;
    }

    // Checks whether object represent view or not
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a page matches only its own
        // view.
        return view == object;
    }

    // Create method instantiateItem to return Layout
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate layout xml
        View view = inflater.inflate(R.layout.custom_layout, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.imageViewSlider);

        // The value is a drawable resource id. fit() waits until the ImageView has been measured,
        // and noFade() shows the image without a crossfade.
        Picasso.get()
                .load(images[position])
                .fit()
                .noFade()
                .priority(Picasso.Priority.NORMAL)
                .into(imageView);


        // Add viewpager layout in container view
        ((ViewPager) container).addView(view, 0);

        // Return view to viewpager
        return  view;
    }

    // Create object destroyItem which removes image when user swipe image
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the viewpager
        ((ViewPager) container).removeView((View)object);
    }
}
