/* Stand-in for the vivo ad SDK, which no registry serves. */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MediaAd;

public class UnifiedVivoInterstitialAd extends MediaAd {
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(params, listener::onAdReady, listener::onAdFailed);
        this.listener = listener;
    }

    public void showAd() {
        listener.onAdShow();
    }
}
