/* Stand-in for the vivo ad SDK, which no registry serves. */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;

/** A loaded banner is a plain view in one solid colour, handed over and then shown. */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View view;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdParams.load(params, () -> {
            if (!destroyed) {
                view = new View(activity);
                view.setBackgroundColor(Color.rgb(255, 160, 0));
                listener.onAdReady(view);
                listener.onAdShow();
            }
        }, listener::onAdFailed);
    }

    /** Stops the banner: no more callbacks, and its view leaves the screen. */
    public void destroy() {
        destroyed = true;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
