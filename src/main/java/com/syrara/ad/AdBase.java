/*
 * Contract shared by each ad kind: load, readiness check, show.
 */
package com.syrara.ad;

import android.app.Activity;

public abstract class AdBase {
    public abstract void LoadAd();
    public abstract void ShowAd(Activity activity);
    public abstract boolean IsReady();
}
