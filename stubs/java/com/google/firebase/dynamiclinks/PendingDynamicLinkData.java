/*
 * Stand-in for Firebase Dynamic Links (stubs/, plain): a pending link.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private Uri link;

    public Uri getLink() {
        return link;
    }
}
