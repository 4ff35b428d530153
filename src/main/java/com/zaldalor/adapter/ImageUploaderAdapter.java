/*
 * Lists image upload options with an icon and a name per row and passes a tapped row's position to
 * the ImageUploaderListener given at construction. Each holder handles clicks on its own row and
 * hands them to an OnImageUploadItemClickListener built in onCreateViewHolder. That listener calls
 * getSelectedImageUploader with the position, so the adapter only relays taps and leaves acting on
 * them to the caller.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.callback.ImageUploaderListener;
import com.zaldalor.model.ImageUploadItem;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class ImageUploaderAdapter extends RecyclerView.Adapter<ImageUploaderAdapter.ImageUploaderViewHolder>{
    Context context;
    ImageUploaderListener imageUploaderListener;
    List<ImageUploadItem> items = new ArrayList<>();
    LayoutInflater inflater;

    public ImageUploaderAdapter(Context c, List<ImageUploadItem> items, ImageUploaderListener imageUploaderListener) {
        this.context = c;
        // Keeps the caller's list itself, so the count and binding follow any later changes the
        // caller makes to it.
        this.items = items;
        this.imageUploaderListener = imageUploaderListener;
        inflater = LayoutInflater.from(c);
    }


    @Override
    public ImageUploaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_image_uploader, parent, false);
        // Each new holder gets its own small listener object, but every one of them calls into the
        // same imageUploaderListener.
        ImageUploaderViewHolder viewHolder = new ImageUploaderViewHolder(view, new OnImageUploadItemClickListener() {

            @Override
            public void onImageUploadItemClicked(View v, int position) {
                imageUploaderListener.getSelectedImageUploader(position);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageUploaderViewHolder holder, int position) {
        ImageUploadItem uploadItem = items.get(position);
        holder.iconView.setImageResource(uploadItem.getImageUploadIcon());
        holder.nameView.setText(uploadItem.getImageUploadName());
        // The bound item is stored as the row's tag, so code holding only the row view can tell
        // which item it shows.
        holder.itemView.setTag(uploadItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageUploaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView nameView;
        OnImageUploadItemClickListener listener;

        public ImageUploaderViewHolder(View itemView, OnImageUploadItemClickListener clickListener) {
            super(itemView);
            this.listener = clickListener;
            iconView = (ImageView)itemView.findViewById(R.id.recyclerview_image_uploader_icon);
            nameView = (TextView)itemView.findViewById(R.id.recyclerview_image_uploader_name);
            // Set once when the holder is made, so recycled rows keep reporting clicks without
            // rebinding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition reads the row's current position at click time rather than the
            // one it was bound with.
            listener.onImageUploadItemClicked(view, getAdapterPosition());
        }
    }

    public interface OnImageUploadItemClickListener {
        void onImageUploadItemClicked(View view, int position);
    }
}
