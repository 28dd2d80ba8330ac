/* Stand-in for the vivo ad SDK, which no registry serves. */
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;

/** One ad slot's params. An ad loads for a non-empty position id, once the SDK is started. */
public class AdParams {
    private String positionId;
    private BackUrlInfo backUrlInfo;
    private int refreshIntervalSeconds;

    /**
     * Posts the load result to the main thread, as the ad SDK answers: onReady for a non-empty
     * position id once the SDK is started, else onFailed with the error.
     */
    public static void load(AdParams params, Runnable onReady, AdErrorListener onFailed) {
        final String error = !VivoAdManager.initialized ? "ad SDK not initialised"
                : params == null || TextUtils.isEmpty(params.positionId) ? "no ad for an empty position id" : null;
        new Handler(Looper.getMainLooper()).post(error == null ? onReady
                : () -> onFailed.onAdFailed(new VivoAdError(error)));
    }

    /** Takes a load failure. */
    public interface AdErrorListener {
        void onAdFailed(VivoAdError vivoAdError);
    }

    public static class Builder {
        private final AdParams params = new AdParams();

        public Builder(String positionId) {
            params.positionId = positionId;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            params.backUrlInfo = backUrlInfo;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
