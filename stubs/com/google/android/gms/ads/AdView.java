/*
 * Extends View here; the library's AdView is a ViewGroup.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which no registry here serves: a blank view of
 * banner size (320 x 50 dp) that keeps its ad unit and loads no ads.
 */
public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
