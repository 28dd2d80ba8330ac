/*
 * Robolectric tests drive the SDK object from sdk() through exit, logout, the loading dialog,
 * permission results, the update download, device ids and the ad answer. They check callbacks
 * recorded as "code:message" entries in Calls lists, the dialogs and activities the SDK shows or
 * starts, and fields of the shared XmwTimeData singleton. Much of the SDK's UI work is posted to
 * the main looper, so tests idle the looper before reading the latest dialog or started activity.
 * Because XmwTimeData outlives each call, some tests blank a field in the middle of a test to
 * prove the value is read again or kept.
 */
package com.evdario.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.utils.DeviceUtil;
import com.calribex.utils.MiitHelper;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DeviceAndDialogTest extends AppTestBase {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Grants go on the application's shadow, so any permission check made through this context
     * sees them. Grants add up within a test, and a permission never granted stays denied.
     */
    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /**
     * The looper is idled first so an alert posted to the main thread is built and shown. Without
     * it, a pending alert would be missed and an older one returned.
     */
    private static AlertDialog latestAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void exitConfirmsOrRejectsNullActivity() {
        Calls calls = new Calls();
        // With a real activity, both exit methods report code 0 with the same message. With a null
        // context they fail with the same text but different codes: 2 from exitXMW and 1 from
        // exitAndChangeXMW.
        sdk().exitXMW(activity, calls);
        sdk().exitAndChangeXMW(activity, calls);
        sdk().exitXMW(null, calls);
        sdk().exitAndChangeXMW(null, calls);
        assertEquals(Arrays.asList("0:退出游戏", "0:退出游戏", "2:调用退出游戏方法失败,Context不能为NULL",
                "1:调用退出游戏方法失败,Context不能为NULL"), calls.list);
    }

    @Test
    public void logoutClearsTokenElseAsksToChangeUser() {
        // A token is seeded so there is something for logout to clear, and the check below expects
        // it blanked to "".
        XmwTimeData.getInstance().access_token = "token";
        Calls logout = new Calls();
        Calls change = new Calls();
        sdk().setChangeUserCallBack(change);
        sdk().logoutXMW(activity, logout);
        assertEquals(Arrays.asList("0:登出"), logout.list);
        assertEquals("", XmwTimeData.getInstance().access_token);

        // A logout with no callback of its own and a logout fired through the account callback the
        // SDK registered with VivoUnionSDK must each reach the change-user callback. Each reports
        // code 1, which gives the two entries.
        sdk().logoutXMW((Context) activity, null);
        VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
        assertEquals(Arrays.asList("1:切换账号", "1:切换账号"), change.list);
    }

    @Test
    public void loadingDialogIgnoresBackUntilDismissed() {
        sdk().progress();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog is expected to hold a bare ProgressBar as the first child of its
        // content view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ProgressBar);
        // Both the press and the release of back and search are sent, so the dialog must swallow
        // whole key presses and stay on screen.
        for (int keyCode : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_SEARCH}) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        assertTrue(dialog.isShowing());

        sdk().disprogress();
        // The looper is idled so any posted dismissal has run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void initPermissionsRerunInitOrOpenSettings() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860000000000001");
        grant(STORAGE);
        // Storage is granted but phone state is denied in the init result, so the SDK shows an
        // alert whose positive button opens this app's details settings for a result.
        sdk().onRequestPermissionsResult(sdk().INIT_PER_REQUEST_CODE, new String[]{STORAGE, PHONE}, new int[]{GRANTED, DENIED});
        AlertDialog settings = latestAlert();
        assertTrue(settings.isShowing());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Coming back from settings while phone state is still denied shows a fresh alert, not the
        // old one, and leaves IMEI at "0".
        sdk().onActivityResult(sdk().INIT_IMEI_CODE, 0, null);
        assertNotEquals(settings, latestAlert());
        assertEquals("0", XmwTimeData.getInstance().IMEI);

        grant(PHONE);
        // Once phone state is granted, the same settings return reads the device id set on the
        // telephony shadow.
        sdk().onActivityResult(sdk().INIT_IMEI_CODE, 0, null);
        assertEquals("860000000000001", XmwTimeData.getInstance().IMEI);
        // IMEI is blanked so the next check proves that an all-granted init result reads the id
        // again rather than keeping the old value.
        XmwTimeData.getInstance().IMEI = "";
        sdk().onRequestPermissionsResult(sdk().INIT_PER_REQUEST_CODE, new String[]{STORAGE, PHONE}, new int[]{GRANTED, GRANTED});
        assertEquals("860000000000001", XmwTimeData.getInstance().IMEI);
    }

    @Test
    public void storageRequestAsksAgainOnceThenSettingsAndDownloadsWhenGranted() throws Exception {
        sdk().updataurl = "http://dl.gamesdk.example/files/client_demo_3.apk";
        sdk().showDownloadDialog();
        // Without storage permission, the download dialog first requests it.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int code = XmwMatrix.PERMISSIONS_REQUEST_CODE;
        String[] storage = {STORAGE};
        // The first denial requests storage again under the same code. The second denial shows the
        // storage alert instead, so the request is repeated once only.
        sdk().onRequestPermissionsResult(code, storage, new int[]{DENIED});
        assertEquals(code, shadowOf(activity).getLastRequestedPermission().requestCode);
        sdk().onRequestPermissionsResult(code, storage, new int[]{DENIED});
        assertEquals("存储权限申请", shadowOf(latestAlert()).getTitle().toString());

        grant(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sdk().onRequestPermissionsResult(code, storage, new int[]{GRANTED});
        // Storage is both granted and mounted before the granted result, and the wait polls the
        // test server until a request for the apk path arrives.
        await(() -> !server.received("/files/client_demo_3.apk").isEmpty());
        assertEquals(0, sdk().writeExternalCount);
    }

    @Test
    public void deviceIdsFollowPermissionAndStayStable() throws Exception {
        DeviceUtil util = DeviceUtil.getInstance();
        // Without phone permission, IMEI yields a 36-character lowercase hex-and-dash id and gives
        // the same id on a second call, while creatIMEI gives "0".
        String uuid = util.IMEI(activity);
        assertTrue(uuid.matches("[0-9a-f-]{36}"));
        assertEquals(uuid, util.IMEI(activity));
        assertEquals("0", util.creatIMEI(activity));
        assertFalse(util.selfPermissionGranted(activity, PHONE));

        grant(PHONE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("860000000000002");
        assertTrue(util.selfPermissionGranted(activity, PHONE));
        assertEquals("860000000000002", util.creatIMEI(activity));
        // Once the shadow refuses read-phone-state, creatIMEI falls back to "0" while IMEI still
        // returns the first id, so that id stays fixed once made.
        telephony.setReadPhoneStatePermission(false);
        assertEquals(uuid, util.IMEI(activity));
        assertEquals("0", util.creatIMEI(activity));

        // OAID arrives asynchronously, because the MSA stub reports ids on its own thread. It
        // keeps them in preferences, so a second getDeviceIds must report the same OAID.
        await(() -> !XmwTimeData.getInstance().OAID.isEmpty());
        // A one-element array lets the anonymous listener store its answer from the SDK's thread,
        // and the await below polls it.
        String[] ids = new String[1];
        MiitHelper.getInstance().getDeviceIds(activity, new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(boolean supported, String oaid, String vaid, String aaid) {
                ids[0] = supported + oaid;
            }

            @Override
            public void OnIdsFail(int code) {
                ids[0] = "fail" + code;
            }
        });
        await(() -> ids[0] != null);
        assertEquals("true" + XmwTimeData.getInstance().OAID, ids[0]);

        String aid = sdk().getaid(activity);
        // Blanking the cached ANDROID_ID must not change what getaid returns.
        XmwTimeData.getInstance().ANDROID_ID = "";
        assertEquals(aid, sdk().getaid(activity));
    }

    @Test
    public void showTTADAnswersCountFromZeroToFive() {
        Set<String> answers = new HashSet<>();
        // Across 200 calls the set of answers must equal codes 0 to 5 exactly, so every code must
        // show up at least once and no other code may appear.
        for (int i = 0; i < 200; i++) {
            sdk().showTTAD(1, "", "", (code, data) -> answers.add(code + ":" + data));
        }
        assertEquals(new HashSet<>(Arrays.asList("0:广告回调", "1:广告回调", "2:广告回调", "3:广告回调", "4:广告回调", "5:广告回调")), answers);
    }
}
