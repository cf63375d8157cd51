package com.pelsalia.masterlearnc.bean;

/**
 * One row of the article list: the article's title.
 */
public class DrawerBean {

    private String drawerName;

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    /**
     * The list row shows this text.
     */
    @Override
    public String toString() {
        return drawerName;
    }
}
