/*
 * Builds the navigation drawer list: row 0 is a user header filled from the stored user info JSON,
 * and rows 1 to n show side menu items with an icon, a name and an optional counter badge. Every
 * click is forwarded as a menu id to the hosting activity, which the constructor casts to
 * DrawerMenuListener. Because of the header, each menu row reads menuItems at its adapter position
 * minus one, so getItemCount, getItemViewType, the click handler and onBindViewHolder all rely on
 * the same one-row offset.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.ImageDisplayer;
import com.zaldalor.listener.DrawerMenuListener;
import com.zaldalor.model.SideMenuItem;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Process-wide ImageLoader singleton, which the constructor tears down and initialises again.
     */
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    LayoutInflater inflater;
    private List<SideMenuItem> menuItems = new ArrayList<SideMenuItem>();
    private UserInfo userInfo;
    Context context;

    DrawerMenuListener drawerListener;

    /**
     * drawerType values the constructor compares against. headerType 0 selects MainActivity as the
     * listener and any other value selects BaseActivity. They are static and not final, so
     * reassigning headerType changes that choice for every later adapter.
     */
    public static  int menuType = 1, headerType =0;

    /**
     * Precondition: the context must be a MainActivity when drawerType equals headerType, and a
     * BaseActivity otherwise. Any other activity makes the cast below throw ClassCastException
     * during construction.
     */
    public DrawerAdapter(Context context, List<SideMenuItem> menuItems, int drawerType)
    {
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.menuItems = menuItems;
        inflater = LayoutInflater.from(context);
        // Any earlier configuration of the shared loader is discarded before it is initialised
        // again with the defaults for this context.
        if(imageLoader.isInited())
            imageLoader.destroy();


             imageLoader.init(ImageLoaderConfiguration.createDefault(context));
             // Header images are cached in memory and on disk and drawn by the custom
             // ImageDisplayer.
             imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new ImageDisplayer())
                .build();


        if(drawerType == headerType)
            drawerListener = (MainActivity)context;
        else
            drawerListener = (BaseActivity)context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType returns 0 only for position 0, so this branch builds the header row.
        if (viewType == 0)
        {
            View view = inflater.inflate(R.layout.recyclerview_drawer_header, parent, false);

            // a header click is reported as menu item 8
            viewHolder = new  DrawerHeaderViewHolder(view, new OnDrawerHeaderClickListener()
            {
                @Override
                public void onDrawerMenuHeaderClicked(View v, int pos)
                {
                    drawerListener.onMenuItemClicked(8);
                }
            });
        }
        else
        {
            View view = inflater.inflate(R.layout.recyclerview_drawer, parent, false);
            viewHolder = new DrawerMenuViewHolder(view, new OnDrawerMenuClickListener()
            {
                @Override
                public void drawerMenuClicked(View view, int pos) {

                    // A holder that has been removed or not yet laid out reports NO_POSITION (-1).
                    // Without this guard, pos-1 would be -2 and the list lookup would throw.
                    if (pos == RecyclerView.NO_POSITION)
                        return;
                    // Subtract one for the header: tapping adapter position 3 reports the id of
                    // menuItems[2].
                    int menuId = menuItems.get(pos-1).getMenuId();
                    drawerListener.onMenuItemClicked(menuId);
                }
            });
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int pos)
    {
        if (vHolder instanceof DrawerMenuViewHolder)
        {
            // Same header offset as the click handler: position 1 binds menuItems[0].
            SideMenuItem menuItem = menuItems.get(pos-1);
            DrawerMenuViewHolder holder = (DrawerMenuViewHolder) vHolder;

            // The item's drawable resource becomes the left compound drawable of the name text.
            Drawable drawable = ContextCompat.getDrawable( context, menuItem.getResourceId());
            holder.menuNameText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            holder.menuNameText.setText(menuItem.getMenuName());

            // A zero counter hides the badge. Rows are recycled, so both branches set visibility
            // and a reused row never keeps the badge of another item.
            if(menuItem.getCounter() !=0)
            {
                holder.counterLayout.setVisibility(View.VISIBLE);
                holder.counterText.setText(String.valueOf(menuItem.getCounter()));
            }
            else
            {
                holder.counterLayout.setVisibility(View.GONE);
                holder.counterText.setText(String.valueOf(menuItem.getCounter()));
            }
        }
        else
        {
            // User info is parsed again from GlobalState's JSON on every header bind and stored in
            // userInfo, so a rebind shows the latest saved profile.
            Gson gson = new Gson();
            GlobalState globalState = GlobalState.instance;
            userInfo = gson.fromJson(globalState.getValidUserInfo(), UserInfo.class);

            // When no user info is stored, the header views are left as they were.
            if (userInfo != null)
            {

                // For Facebook logins, a profile image that already starts with the Graph API
                // address is a full URL and is loaded as is. Every other path is treated as
                // relative and gets the media upload base prefixed.
                if(globalState.getValidFacebookLogin())
                {
                    if (userInfo.getProfile_image().startsWith("https://graph.facebook.com/"))
                    {
                        imageLoader.displayImage(userInfo.getProfile_image(),((DrawerHeaderViewHolder) vHolder).profileImage, imageOptions);
                    }
                    else
                    {
                        imageLoader.displayImage("https://media.example/Merchant/uploads" + userInfo.getProfile_image(), ((DrawerHeaderViewHolder) vHolder).profileImage, imageOptions);
                    }
                }
                else
                {
                    imageLoader.displayImage("https://media.example/Merchant/uploads" + userInfo.getProfile_image(), ((DrawerHeaderViewHolder) vHolder).profileImage, imageOptions);
                }


                // If either name is non-empty the text is "Hi  " plus first, space, last; first
                // "Lee" with an empty last name gives "Hi  Lee ". Both names empty falls back to
                // "Welcome ".
                if(  userInfo.getFirst_name().length() > 0  || userInfo.getLast_name().length() > 0)
                {
                    ((DrawerHeaderViewHolder) vHolder).usernameText.setText("Hi  " + userInfo.getFirst_name()+" "+ userInfo.getLast_name());
                    Log.d("user_name_drawer",userInfo.getFirst_name());
                }
                else
                {
                    ((DrawerHeaderViewHolder) vHolder).usernameText.setText("Welcome ");
                }

                ((DrawerHeaderViewHolder) vHolder).emailText.setText(!TextUtils.isEmpty(userInfo.getCompany_name()) ? userInfo.getCompany_name() : userInfo.getEmail());
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty menu list still shows the header.
        return menuItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the header (type 0); every other position is a menu row (type 1).
        if (position == 0)
            return 0;

        return 1;
    }

    /**
     * Menu row holder. On click it passes the row's current adapter position rather than the
     * position at bind time, so inserts and removals do not misroute clicks.
     */
    private class DrawerMenuViewHolder extends RecyclerView.ViewHolder
    {

        TextView menuNameText , counterText;
        FrameLayout counterLayout;
        OnDrawerMenuClickListener listener;
        DrawerMenuViewHolder(View view, OnDrawerMenuClickListener listener)
        {
            super(view);
            this.listener = listener;
            menuNameText = (TextView) view.findViewById(R.id.recyclerview_drawer_menu_name);
            counterLayout = (FrameLayout) view.findViewById(R.id.recyclerview_drawer_notification_counter_layout);
            counterText = (TextView) view.findViewById(R.id.recyclerview_drawer_notification_counter);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    listener.drawerMenuClicked(view, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Header row holder. Its click passes the adapter position, but the adapter's handler ignores
     * it.
     */
    public  class DrawerHeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView usernameText;
        public ImageView profileImage;
        TextView emailText;
        OnDrawerHeaderClickListener listener;
        DrawerHeaderViewHolder(View view, OnDrawerHeaderClickListener listener)
        {
            super(view);
            this.listener = listener;
            profileImage = (ImageView) view.findViewById(R.id.recyclerview_drawer_header_user_profile_pic);
            usernameText = (TextView) view.findViewById(R.id.recyclerview_drawer_header_username);
            emailText = (TextView) view.findViewById(R.id.recyclerview_drawer_header_email);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        listener.onDrawerMenuHeaderClicked(view, getAdapterPosition());

                }
            });
        }
    }

    /**
     * Callbacks from the holders back to the adapter, which turns them into DrawerMenuListener
     * calls.
     */
    interface OnDrawerHeaderClickListener
    {
        void onDrawerMenuHeaderClicked(View view, int mPos);
    }

    interface OnDrawerMenuClickListener
    {
        void drawerMenuClicked(View view, int mPos);
    }



}
