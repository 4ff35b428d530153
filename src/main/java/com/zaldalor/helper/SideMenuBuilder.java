/*
 * Builds the list of side menu items for the running app. Applications 1, 2 and 3 get a fixed
 * list. Any other app starts from the full list and keeps only items that have no module code or
 * whose code matches an enabled module setting in GlobalState. Settings and Log Out are added at
 * the end in both cases.
 */
package com.zaldalor.helper;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.SideMenuItem;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.AppContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SideMenuBuilder extends ContextWrapper {
    public SideMenuBuilder(Context base) {
        super(base);
    }

    public List<SideMenuItem> generateMenu(){

        int appId = new AppContextWrapper(SideMenuBuilder.this).getApplicationId();
        // Module codes are taken by position, 0 to 6, so the resource array needs at least seven
        // entries or get throws IndexOutOfBoundsException.
        List<String> moduleList = Arrays.asList(getResources().getStringArray(R.array.module_code_list));
        List<SideMenuItem> mainList = new ArrayList<>();
        // Badge, Rewards, Favorites and Archives all use code index 5, so one module setting shows
        // or hides all four together.
        mainList.add(new SideMenuItem(moduleList.get(5),0,false,1, "My Badge", R.drawable.badge));
        mainList.add(new SideMenuItem("",0,false,0,"Home",R.drawable.ic_home_white_24dp));
        mainList.add(new SideMenuItem(moduleList.get(6),0,false,2,"Store Finder",R.drawable.search));
        mainList.add(new SideMenuItem(moduleList.get(5),0,false,3,"My Rewards",R.drawable.punchorello));
        mainList.add(new SideMenuItem(moduleList.get(5),0,false,4, "My Favorites", R.drawable.favsidebar));
        mainList.add(new SideMenuItem(moduleList.get(5),0,false,5, "My Archives", R.drawable.archive));
        mainList.add(new SideMenuItem(moduleList.get(3),0,false,6, "My Promotions", R.drawable.promo));
        mainList.add(new SideMenuItem(moduleList.get(0),0,false,7, "My Gift Cards", R.drawable.ic_card_giftcard_white_24dp));
        mainList.add(new SideMenuItem("",0,false,8, "My Profile", R.drawable.profile));
        // The notification counter is read once on each generateMenu call.
        mainList.add(new SideMenuItem(moduleList.get(2),GlobalState.instance.getValidNotificationCounter(),true,9, "Notifications", R.drawable.ic_notifications_none_white_24dp));
        mainList.add(new SideMenuItem(moduleList.get(1),0,false,12, "Interests", R.drawable.ic_favorite_border_white_24dp));
        mainList.add(new SideMenuItem(moduleList.get(4),0,false,11, "Preferences", R.drawable.ic_list_white_24dp));

        // These apps ignore module settings. Interests gets an empty code here, so it always
        // shows, and Referrals and Shopping History appear only in this list.
        if(appId == 1 || appId == 2 || appId == 3){
            mainList.clear();
            mainList.add(new SideMenuItem("",0,false,0,"Home",R.drawable.ic_home_white_24dp));
            mainList.add(new SideMenuItem(moduleList.get(6),0,false,2,"Store Finder",R.drawable.search));
            mainList.add(new SideMenuItem(moduleList.get(3),0,false,6, "My Promotions", R.drawable.promo));
            mainList.add(new SideMenuItem("",0,false,8, "My Profile", R.drawable.profile));
            mainList.add(new SideMenuItem(moduleList.get(2),GlobalState.instance.getValidNotificationCounter(),true,9, "Notifications", R.drawable.ic_notifications_none_white_24dp));
            mainList.add(new SideMenuItem("",0,false,12, "Interests", R.drawable.ic_favorite_border_white_24dp));
            mainList.add(new SideMenuItem("",0,false,14, "Referrals", R.drawable.ic_supervisor_account_white_24dp));
            mainList.add(new SideMenuItem("",0,false,15, "Shopping History", R.drawable.ic_history_white_24dp));
            mainList.add(new SideMenuItem("",0,false,11, "Preferences", R.drawable.ic_list_white_24dp));
        } else {
            List<ModuleInfo> moduleSettings = GlobalState.instance.getModuleSetting();

            List<SideMenuItem> tempList = new ArrayList<>();

            // keep the menu items without a module code, and those whose module is enabled
            for (SideMenuItem menuItem: mainList){
                // An empty code marks an item with no module switch, so the item is always kept.
                if(menuItem.getCode().isEmpty()){
                    tempList.add(menuItem);
                    continue;
                }
                // An item is added once for each enabled setting whose code matches, ignoring
                // case. A code with no setting is dropped, and duplicate enabled settings add the
                // item more than once.
                for (ModuleInfo info: moduleSettings){
                    if(menuItem.getCode().equalsIgnoreCase(info.getCode())){
                        if(info.isEnable()){
                            tempList.add(menuItem);
                        }
                    }
                }
            }
            mainList.clear();
            // tempList keeps the order of the full list, so the menu keeps the order declared
            // above.
            mainList = tempList;
        }

        mainList.add(new SideMenuItem("",0,false,10, "Settings", R.drawable.setting));
        mainList.add(new SideMenuItem("",0,false,13, "Log Out", R.drawable.logout2));
        return mainList;
    }
}
