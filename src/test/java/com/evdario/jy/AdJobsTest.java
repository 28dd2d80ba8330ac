/*
 * Robolectric tests of the ad calls on the started app. Each call records its callbacks in Calls,
 * the main looper is drained, and the recorded code:message list is compared in order. Slot ids
 * come from the app's own ad start, and emptySlots reruns that start with them blank to reach the
 * failure paths.
 */
package com.evdario.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calribex.utils.ADUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class AdJobsTest extends AppTestBase {

    /** Starts the ads again as the app does, with all slot ids empty. */
    private void emptySlots() {
        // Dropping the singleton discards the slot ids set at app start; only MediaID is set
        // before initVivoAD runs again.
        ADUtil.instance = null;
        ADUtil.getInstance().MediaID = "media_demo";
        MyApplication.initVivoAD(activity.getApplication());
    }

    private static Calls idled(Calls calls) {
        // Runs everything queued on the main looper, so callbacks posted there reach the list
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void rewardVideoLoadsPlaysRewardsAndCloses() {
        Calls calls = new Calls();
        sdk().xmwShowRewardAd(activity, calls);
        // A full reward run gives codes 1, 3, 6 and 5 in that order, each with its fixed message.
        assertEquals(Arrays.asList("1:广告加载成功", "3:广告播放完成", "6:激励视频发放奖励", "5:广告被关闭"), idled(calls).list);
    }

    @Test
    public void rewardVideoWithoutSlotOrAdInitToastsAndAnswers2() {
        emptySlots();
        Calls calls = new Calls();
        sdk().showRewardVideoAD(activity, "", calls);
        assertEquals(Collections.singletonList("2:广告加载失败"), idled(calls).list);
        assertEquals("no ad for an empty position id", ShadowToast.getTextOfLatestToast());

        ADUtil.instance = null;
        // Here a reward slot is set but MediaID is not; the call still answers 2, but with a
        // different toast.
        ADUtil.getInstance().rewardID = "reward_demo";
        MyApplication.initVivoAD(activity.getApplication());
        Calls notStarted = new Calls();
        sdk().showRewardVideoAD(activity, "", notStarted);
        assertEquals(Collections.singletonList("2:广告加载失败"), idled(notStarted).list);
        assertEquals("ad SDK not initialised", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsOrFailsWithoutSlot() {
        Calls calls = new Calls();
        sdk().xmwShowInterstitialAd(activity, calls);
        // With the slot ids from app start the interstitial answers 3 once; with them blank it
        // answers 4.
        assertEquals(Collections.singletonList("3:广告展示成功"), idled(calls).list);

        emptySlots();
        Calls failed = new Calls();
        sdk().xmwShowInterstitialAd(activity, failed);
        assertEquals(Collections.singletonList("4:广告展示失败"), idled(failed).list);
    }

    @Test
    public void bannerFillsWidthAtBottomOnceUntilDestroyed() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int childrenBefore = content.getChildCount();
        Calls calls = new Calls();
        sdk().xmwShowBannerAd(activity, Gravity.TOP, calls);
        idled(calls);
        // The banner is the first view added after the children that were present before the call.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(childrenBefore).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        // A second show reuses the same banner: it answers 3 again, adds no view and moves the
        // banner to the new gravity.
        sdk().xmwShowBannerAd(activity, Gravity.BOTTOM, calls);
        assertEquals(Arrays.asList("3:广告展示成功", "3:广告展示成功"), idled(calls).list);
        assertEquals(childrenBefore + 1, content.getChildCount());

        View banner = content.getChildAt(childrenBefore);
        params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, params.width);
        // The height is width / 6.4, truncated, so a screen 720 px wide gives a banner 112 px
        // high.
        assertEquals((int) (width / 6.4f), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);

        // Destroying the activity must detach the banner from the content view.
        controller.destroy();
        assertNull(banner.getParent());
    }

    @Test
    public void bannerWithoutSlotAnswers4() {
        emptySlots();
        Calls calls = new Calls();
        sdk().xmwShowBannerAd(activity, Gravity.TOP, calls);
        assertEquals(Collections.singletonList("4:广告展示失败"), idled(calls).list);
    }
}
