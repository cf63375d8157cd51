/*
 * Serializable set of display switches and labels. It says which fragments to show, whether the
 * article toolbar scrolls and the share button appears, and what the four tabs are called. It also
 * holds the grid icon resource, a sync flag and a signIn string. The only constructor takes all
 * twelve values and assigns every field, so the initializers on the declarations never survive
 * construction. Every field also has a setter, so an instance can change after it is built.
 */
package com.pelsalia.masterlearnc.bean;

import java.io.Serializable;

public class SettingsBean implements Serializable {

    /**
     * These false defaults are always overwritten by the constructor.
     */
    private boolean displayProgressFragment = false;
    private boolean displayBoardFragment = false;

    private boolean displayFavouritesFragment = false;

    private boolean enableArticleScrollingToolbar = false;
    private boolean enableShareArticleButton = false;

    /**
     * These default names are replaced by whatever the constructor receives, including null.
     */
    private String homeFragmentName = "LEARN";
    private String progressFragmentName = "PROGRESS";
    private String boardFragmentName = "BOARD";
    private String favouriteFragmentName = "FAVOURITE";

    /**
     * DomainGridAdapter passes this to setImageResource, so it must be a drawable resource ID;
     * grid positions 0 to 4 replace it with fixed drawables.
     */
    private int domainGridIcon ;

    /**
     * Without initializers these start as false and null, but the constructor assigns both.
     */
    private boolean sync  ;
    private String signIn ;

    /**
     * Argument order is five booleans, four names, the icon ID, the sync flag and signIn. Swapping
     * two arguments of the same type still compiles, so any mix-up shows only at runtime.
     */
    public SettingsBean(boolean displayProgressFragment, boolean displayBoardFragment, boolean displayFavouritesFragment, boolean enableArticleScrollingToolbar, boolean enableShareArticleButton, String homeFragmentName, String progressFragmentName, String boardFragmentName, String favouriteFragmentName, int domainGridIcon, boolean sync   , String signIn ) {
        this.displayProgressFragment = displayProgressFragment;
        this.displayBoardFragment = displayBoardFragment;
        this.displayFavouritesFragment = displayFavouritesFragment;
        this.enableArticleScrollingToolbar = enableArticleScrollingToolbar;
        this.enableShareArticleButton = enableShareArticleButton;
        this.homeFragmentName = homeFragmentName;
        this.progressFragmentName = progressFragmentName;
        this.boardFragmentName = boardFragmentName;
        this.favouriteFragmentName = favouriteFragmentName;
        this.domainGridIcon = domainGridIcon;

        this.sync = sync ;
        this.signIn = signIn ;
    }

    public String getSignIn() {
        return signIn;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public int getDomainGridIcon() {
        return domainGridIcon;
    }

    public void setDomainGridIcon(int domainGridIcon) {
        this.domainGridIcon = domainGridIcon;
    }

    public String getHomeFragmentName() {
        return homeFragmentName;
    }

    public void setHomeFragmentName(String homeFragmentName) {
        this.homeFragmentName = homeFragmentName;
    }

    public String getProgressFragmentName() {
        return progressFragmentName;
    }

    public void setProgressFragmentName(String progressFragmentName) {
        this.progressFragmentName = progressFragmentName;
    }

    public String getBoardFragmentName() {
        return boardFragmentName;
    }

    public void setBoardFragmentName(String boardFragmentName) {
        this.boardFragmentName = boardFragmentName;
    }

    public String getFavouriteFragmentName() {
        return favouriteFragmentName;
    }

    public void setFavouriteFragmentName(String favouriteFragmentName) {
        this.favouriteFragmentName = favouriteFragmentName;
    }

    public boolean isDisplayFavouritesFragment() {
        return displayFavouritesFragment;
    }

    public void setDisplayFavouritesFragment(boolean displayFavouritesFragment) {
        this.displayFavouritesFragment = displayFavouritesFragment;
    }

    public boolean isDisplayProgressFragment() {
        return displayProgressFragment;
    }

    public void setDisplayProgressFragment(boolean displayProgressFragment) {
        this.displayProgressFragment = displayProgressFragment;
    }

    public boolean isDisplayBoardFragment() {
        return displayBoardFragment;
    }

    public void setDisplayBoardFragment(boolean displayBoardFragment) {
        this.displayBoardFragment = displayBoardFragment;
    }

    public boolean isEnableArticleScrollingToolbar() {
        return enableArticleScrollingToolbar;
    }

    public void setEnableArticleScrollingToolbar(boolean enableArticleScrollingToolbar) {
        this.enableArticleScrollingToolbar = enableArticleScrollingToolbar;
    }

    public boolean isEnableShareArticleButton() {
        return enableShareArticleButton;
    }

    public void setEnableShareArticleButton(boolean enableShareArticleButton) {
        this.enableShareArticleButton = enableShareArticleButton;
    }
}
