package com.zaldalor.model;

/**
 * One row of the side menu. The same list goes from SideMenuBuilder through BaseActivity to
 * DrawerAdapter.
 */
public class SideMenuItem {

    private String code;
    private int counter;
    private boolean showsCounter;
    private int menuId;
    private String menuName;
    private int resourceId;

    /**
     * @param code         module code the item belongs to ("" when always shown)
     * @param counter      badge count
     * @param showsCounter whether the item carries a badge
     * @param menuId       id BaseActivity.selectItem acts on
     * @param menuName     label
     * @param resourceId   icon drawable
     */
    public SideMenuItem(String code, int counter, boolean showsCounter, int menuId, String menuName, int resourceId) {
        this.code = code;
        this.counter = counter;
        this.showsCounter = showsCounter;
        this.menuId = menuId;
        this.menuName = menuName;
        this.resourceId = resourceId;
    }

    public String getCode() {
        return code;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getResourceId() {
        return resourceId;
    }
}
