/*
 * Callback that CustomDialogBox invokes when a list row or OK is chosen.
 */
package com.pelsalia.masterlearnc.utils;

public interface DialogResponse {
    public void processFinish(boolean output, boolean isRateUs, boolean isBookmark, boolean isExit, String url, int position);
}
