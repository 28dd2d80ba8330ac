/* Stand-in for the vivo ad SDK, which no registry serves. */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** What the interstitial and the reward video share: loading by their params, and a media listener. */
public abstract class MediaAd {
    private final AdParams params;
    private final Runnable onReady;
    private final AdParams.AdErrorListener onFailed;
    protected MediaListener mediaListener;

    protected MediaAd(AdParams params, Runnable onReady, AdParams.AdErrorListener onFailed) {
        this.params = params;
        this.onReady = onReady;
        this.onFailed = onFailed;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdParams.load(params, onReady, onFailed);
    }
}
