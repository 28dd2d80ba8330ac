/* Stand-in for the vivo ad SDK, which no registry serves. */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Init succeeds with a media id and fails without one; ads load only after it succeeded. */
public class VivoAdManager {
    private static VivoAdManager instance;
    public static boolean initialized;

    public static VivoAdManager getInstance() {
        if (instance == null) {
            instance = new VivoAdManager();
        }
        return instance;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        initialized = !TextUtils.isEmpty(config.getMediaId());
        if (!initialized) {
            callback.failed(new VivoAdError("media id is empty"));
        } else {
            callback.suceess();
        }
    }
}
