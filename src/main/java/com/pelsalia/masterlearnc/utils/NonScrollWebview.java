package com.pelsalia.masterlearnc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that does not scroll itself and leaves scrolling to the ScrollView around it.
 */
public class NonScrollWebview extends WebView {

    public NonScrollWebview(Context context) {
        super(context);
    }

    public NonScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
    }
}
