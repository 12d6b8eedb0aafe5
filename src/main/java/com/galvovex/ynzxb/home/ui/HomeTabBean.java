/*
 * Data holder for one user-center menu entry: its label, an icon resource id, an icon key, whether
 * it is shown, its sort order and whether it is selected. HomeTabAdapter reads the name, icon id,
 * key and selected flag when it draws a row.
 */
package com.galvovex.ynzxb.home.ui;

/** One entry of the user center's menu. */
public class HomeTabBean {
    private String name;
    private int imgId;
    /**
     * HomeTabAdapter compares this with "icon_tab_my_active" to decide whether the row's dot is
     * shown.
     */
    private String imageKey;
    private boolean show;
    private int sort;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
