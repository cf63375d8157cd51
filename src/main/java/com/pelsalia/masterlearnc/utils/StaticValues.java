/*
 * Holds app-wide mutable state as public static fields: the current domain, group and article
 * positions, a shared FirebaseDatabase reference, string key names and the current loading mode.
 * The values last only as long as the process and are shared by every class that reads or writes
 * them.
 */
package com.pelsalia.masterlearnc.utils;

import com.google.firebase.database.FirebaseDatabase;

public class StaticValues {

    public static boolean FIRST_TAB_FRAGMENT = false;
    public static int domainPosition;
    public static int groupPosition;
    public static int articlePosition;
    public static FirebaseDatabase firebaseDatabase;
    public static String firstStartKey = "FIRSTSTART";
    public static String notificationEnabledKey = "NOTIFICATIONENABLED";
    public static String favouriteKey = "FAVOURITES";
    public static String oldMainKey = "MAIN";
    public static String mainKey = "JSON";
    public static String AdsStopperKey = "ADS_STOPPER";
    public static String SyncedDate = "SYNC_DATE";
    public static String rateUsKey = "RATE_US_KEY";
    public static String checkVersionKey = "VERSION";
    public static String AdsDisclaimerKey = "ADS_DISCLAIMER";
    public static boolean isLicense;
    /**
     * An unassigned static int, so it starts at 0.
     */
    public static int AUTOLOAD;
    public static String activeURL = "";
    /**
     * Starts at NORMAL_LOADING, which is 0. URL_LOADING is 1.
     */
    public static int ACTION = ACTIONS.NORMAL_LOADING;

    /**
     * Loading-mode codes for comparing against ACTION. They are plain mutable static ints, not
     * final constants.
     */
    public static class ACTIONS{
        public static int NORMAL_LOADING = 0;
        public static int URL_LOADING = 1;
    }


}
