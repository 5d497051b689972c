// Stand-in for Meta Audience Network's ad choices view: a small square in the icon colour.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout, Orientation orientation, int iconSizeDp) {
        super(context);
    }

    public void setIconColor(int color) {
        setBackgroundColor(color);
    }

    public enum Orientation { HORIZONTAL, VERTICAL }
}
