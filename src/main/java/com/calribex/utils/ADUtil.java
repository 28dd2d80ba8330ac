/*
 * Wraps the ad SDK in one shared instance that starts the SDK and loads and shows interstitial,
 * banner and reward-video ads. The ad slot ids come from the public fields. Each show method
 * builds its AdParams the first time it runs, then creates a new ad object for the given activity
 * and calls loadAd. The ready callback shows the ad; for a banner, it adds the returned view to
 * the activity's content frame. SDK events go to the caller's XmwIDispatcherCallback as a number
 * plus a message: 1 loaded, 2 load failed, 3 shown or played, 4 failed, 5 closed, 6 reward
 * granted, 7 clicked.
 */
package com.calribex.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.calribex.inface.XmwIDispatcherCallback;

public class ADUtil {
    /**
     * Created on first use by getInstance and kept after that. It is public, so other code can
     * read it or replace it.
     */
    public static ADUtil instance;
    private final String TAG = "ADUtil";
    /**
     * initAD reads MediaID. Each slot id is read only when its params are first built, so a slot
     * id changed after its first show has no effect.
     */
    public String MediaID = "";
    public String interstID = "";
    public String bannerID = "";
    public String rewardID = "";
    /**
     * Banner params. They are built once by initBannerAd and reused for every banner.
     */
    private AdParams adParams;
    /**
     * Kept as a builder rather than as params, so showRewardAd calls build() again for each reward
     * ad.
     */
    private AdParams.Builder videoBuilder;
    private AdParams imageAdParams;
    private UnifiedVivoBannerAd vivoBannerAd;
    /**
     * The banner view now in the layout. A new banner removes this one from its parent first, so
     * only the latest banner is shown.
     */
    private View bannerAdView;
    /**
     * Created once, with the screen width from the first showBannerAd call. Later calls only
     * change its gravity.
     */
    private FrameLayout.LayoutParams layoutParams;
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;

    public static ADUtil getInstance() {
        if (instance == null) {
            instance = new ADUtil();
        }
        return instance;
    }

    /**
     * MediaID is read at call time, so it must already be set. Reward parameters are prepared in
     * the success callback, or by the first showRewardAd.
     */
    public void initAD(Application application) {
        Log.d(TAG, "MediaID:" + MediaID);
        // Each controller method returns the super result, so the SDK's default answers apply to
        // location, phone state, IMEI, Wi-Fi, storage, personal recommendation, IMSI and app list.
        VAdConfig adConfig = new VAdConfig.Builder()
                .setMediaId(MediaID)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public VLocation getLocation() {
                        return super.getLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getImei() {
                        return super.getImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return super.isCanPersonalRecommend();
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return super.isCanUseImsi();
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return super.isCanUseApplist();
                    }
                })
                .build();
        // init reports back through the callback. On success it prepares the reward builder; on
        // failure it only logs.
        VivoAdManager.getInstance().init(application, adConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d(TAG, "init suceess");
                //初始化成功后准备激励视频参数
                initRewardAd();
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                Log.d(TAG, "init failed " + vivoAdError.getMsg());
            }
        });
    }

    /**
     * Builds the interstitial params only once, so later changes to interstID are ignored.
     */
    private void initInterst() {
        if (imageAdParams == null) {
            AdParams.Builder imageBuilder = new AdParams.Builder(interstID);
            BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
            imageBuilder.setBackUrlInfo(backUrlInfo);
            imageAdParams = imageBuilder.build();
        }
    }

    /**
     * The listener calls showAd as soon as the ad is ready, so the caller only has to wait for
     * events. Code 3 comes both from onAdShow and from video completion, so a video interstitial
     * can report 3 twice. Code 4 comes from a load failure or a video error. The media listener is
     * attached after loadAd is called.
     */
    public void showInterst(Activity activity, XmwIDispatcherCallback xmwShowInterstitialAdCallback) {
        initInterst();
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd = null;
        }
        //创建插屏广告
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, imageAdParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");
                // The field may have been cleared by onDestroy or replaced by a later call before
                // this callback runs.
                if (vivoInterstitialAd != null) {
                    vivoInterstitialAd.showAd();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                if (xmwShowInterstitialAdCallback != null) {
                    xmwShowInterstitialAdCallback.onFinished(7, "广告被点击");
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (xmwShowInterstitialAdCallback != null) {
                    xmwShowInterstitialAdCallback.onFinished(3, "广告展示成功");
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (xmwShowInterstitialAdCallback != null) {
                    xmwShowInterstitialAdCallback.onFinished(5, "广告关闭");
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed" + vivoAdError.getMsg());
                if (xmwShowInterstitialAdCallback != null) {
                    xmwShowInterstitialAdCallback.onFinished(4, "广告展示失败");
                }
            }
        });
        // 加载广告
        vivoInterstitialAd.loadAd();
        // 设置广告播放监听
        vivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.d(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.d(TAG, "onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.d(TAG, "onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.d(TAG, "onVideoError");
                if (xmwShowInterstitialAdCallback != null) {
                    xmwShowInterstitialAdCallback.onFinished(4, "广告展示失败");
                }
            }

            @Override
            public void onVideoCompletion() {
                Log.d(TAG, "onVideoCompletion");
                if (xmwShowInterstitialAdCallback != null) {
                    xmwShowInterstitialAdCallback.onFinished(3, "广告展示成功");
                }
            }

            @Override
            public void onVideoCached() {
                Log.d(TAG, "onVideoCached");
            }
        });

    }

    private void realShowRewardAd(XmwIDispatcherCallback xmwShowRewardAdCallback) {

    }

    /**
     * A 30-second refresh interval is set, and the params are built only once.
     */
    private void initBannerAd() {
        if (adParams == null) {
            AdParams.Builder builder = new AdParams.Builder(bannerID);
            // 设置轮播间隔
            builder.setRefreshIntervalSeconds(30);
            adParams = builder.build();
        }

    }

    /**
     * Height is width divided by 6.4. For example, a 1080-pixel-wide screen gives 1080 / 6.4 =
     * 168.75, which the int cast makes 168 pixels.
     */
    public void showBannerAd(Activity activity, int gravity, XmwIDispatcherCallback xmwShowBannerAdCallback) {
        initBannerAd();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = (int) (width / 6.4f);
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(width, height);
        }
        // Only Gravity.BOTTOM puts the banner at the bottom. Every other value, including
        // Gravity.TOP and 0, puts it at the top, centred horizontally in both cases.
        if (gravity == Gravity.BOTTOM) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        // The activity's content frame is captured here so the ready callback can add the banner
        // view to it.
        final ViewGroup rootView = activity.findViewById(android.R.id.content);
        // The previous banner is destroyed before a new one is made, so only one banner loads and
        // refreshes at a time.
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }
        vivoBannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (xmwShowBannerAdCallback != null) {
                    xmwShowBannerAdCallback.onFinished(3, "广告展示成功");
                }
            }

            @Override
            public void onAdReady(View view) {
                Log.d(TAG, "onAdReady");
                // The old view is removed from its parent before the new view is added. A view
                // that still has a parent cannot be added to another ViewGroup.
                if (bannerAdView != null) {
                    if (bannerAdView.getParent() != null) {
                        ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                    }
                }
                bannerAdView = view;
                bannerAdView.setLayoutParams(layoutParams);
                // If the activity has no content frame, the view is kept but never shown.
                if (bannerAdView != null && rootView != null) {
                    rootView.addView(bannerAdView);
                }

            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                if (xmwShowBannerAdCallback != null) {
                    xmwShowBannerAdCallback.onFinished(7, "广告被点击");
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed" + vivoAdError.getMsg());
                if (xmwShowBannerAdCallback != null) {
                    xmwShowBannerAdCallback.onFinished(4, "广告展示失败");
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (xmwShowBannerAdCallback != null) {
                    xmwShowBannerAdCallback.onFinished(5, "广告被关闭");
                }
            }
        });
        vivoBannerAd.loadAd();
    }

    public void realshowInterst(XmwIDispatcherCallback xmwShowInterstitialAdCallback) {

    }

    /**
     * Both initAD's success callback and showRewardAd call this. The null check turns the second
     * call into a no-op, so rewardID is read only once.
     */
    private void initRewardAd() {
        if (videoBuilder == null) {
            videoBuilder = new AdParams.Builder(rewardID);
            BackUrlInfo info = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
            videoBuilder.setBackUrlInfo(info);
        }
    }

    /**
     * onAdReady calls showAd with the activity and then reports code 1. onAdShow only logs. A
     * video error reports code 4 with the SDK message appended, and completion reports code 3. The
     * reward grant (6) and the close (5) come from the ad listener.
     */
    public void showRewardAd(final Activity activity, XmwIDispatcherCallback xmwShowRewardAdCallback) {
        initRewardAd();
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd = null;
        }
        UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");
                if (vivoRewardVideoAd != null) {
                    vivoRewardVideoAd.showAd(activity);
                }
                if (xmwShowRewardAdCallback != null) {
                    xmwShowRewardAdCallback.onFinished(1, "广告加载成功");
                }

            }

            @Override
            public void onAdFailed(final VivoAdError vivoAdError) {
                // The toast is posted to the activity's UI thread. Code 2 is sent to the caller at
                // once on the callback's own thread, so the caller may get it before the toast
                // appears.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "";
                        if (vivoAdError != null) {
                            msg = vivoAdError.getMsg();
                            Log.d(TAG, "onAdFailed：" + msg);
                        }
                        // If the error is null or its message is empty, a default text is shown,
                        // so the toast is never blank.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "暂无视频广告";
                        }
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                if (xmwShowRewardAdCallback != null) {
                    xmwShowRewardAdCallback.onFinished(2, "广告加载失败");
                }

            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                if (xmwShowRewardAdCallback != null) {
                    xmwShowRewardAdCallback.onFinished(7, "广告被点击");
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (xmwShowRewardAdCallback != null) {
                    xmwShowRewardAdCallback.onFinished(5, "广告被关闭");
                }
            }

            @Override
            public void onRewardVerify() {
                //奖励视频的发放奖励回调
                Log.d(TAG, "onRewardVerify");
                if (xmwShowRewardAdCallback != null) {
                    xmwShowRewardAdCallback.onFinished(6, "激励视频发放奖励");
                }
            }
        };
        //开始创建视频的广告， 第一个参数时activity对象
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, videoBuilder.build(), listener);
        // The media listener is attached before loadAd is called, so video events from this ad
        // reach it.
        vivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.d(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.d(TAG, "onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                //开始播放该视频素材时回调
                Log.d(TAG, "onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.d(TAG, "onVideoError" + vivoAdError.getMsg());
                if (xmwShowRewardAdCallback != null) {
                    xmwShowRewardAdCallback.onFinished(4, "广告播放失败" + vivoAdError.getMsg());
                }
            }

            @Override
            public void onVideoCompletion() {
                Log.d(TAG, "onVideoCompletion");
                if (xmwShowRewardAdCallback != null) {
                    xmwShowRewardAdCallback.onFinished(3, "广告播放完成");
                }
            }

            @Override
            public void onVideoCached() {
                Log.d(TAG, "onVideoCached");
            }
        });
        //调用该方法之后，开始加载广告
        vivoRewardVideoAd.loadAd();
    }

    /**
     * Releases the ads and the banner view, so that none of them keeps the destroyed activity.
     */
    public void onDestroy() {
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd = null;
        }
        // Only the banner has destroy called. The interstitial and reward ads are simply no longer
        // referenced here.
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
            vivoBannerAd = null;
        }
        vivoRewardVideoAd = null;
        bannerAdView = null;
    }
}
