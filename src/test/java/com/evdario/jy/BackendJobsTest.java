/*
 * Robolectric tests of the SDK's back-end jobs against the local BackendStandIn server: activation
 * report, login, age certification, role reports, payment, version update and event reports. Each
 * test starts an SDK call and waits with await until a callback or a recorded request shows up. It
 * then checks the callback text, the parameters the server received and VivoUnionSDK's recorded
 * state. backendUnreachable points the proxy at a dead port to cover failure paths, and the update
 * tests set server fields inside try blocks that restore them.
 */
package com.evdario.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.calribex.data.XmwTimeData;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.function.Predicate;

public class BackendJobsTest extends AppTestBase {

    private Calls login() throws Exception {
        Calls login = new Calls();
        // Waits for the first answer of any code, so each caller decides whether it was a success.
        sdk().invokeLogin(activity, login, true);
        await(() -> login.last() != null);
        return login;
    }

    /** Points the app at a port where nothing answers, so each back-end call fails. */
    private static void backendUnreachable() throws Exception {
        // Binding port 0 on loopback picks a free port. Once the socket closes at the end of the
        // block nothing listens there, so each back-end call fails and the HTTP helper returns "".
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    private static GameRoleInfo role(String accountId) {
        // accountId fills accountid, which the upgrade test looks up by that value; the level is
        // the text "12".
        GameRoleInfo role = new GameRoleInfo();
        role.setAccountid(accountId);
        role.setServerid("s1");
        role.setServername("server one");
        role.setRolename("hero");
        role.setRolelv("12");
        return role;
    }

    private Map<String, String> awaitRequest(String path, String name, String value) throws Exception {
        return awaitRequest(path, request -> value.equals(request.get(name)));
    }

    /** The first request to that path that matches, once one has come. */
    private Map<String, String> awaitRequest(String path, Predicate<Map<String, String>> match) throws Exception {
        // A one-slot array, because the lambda cannot assign a local; it holds the match for after
        // await returns.
        Map<String, String>[] found = new Map[1];
        await(() -> {
            // Locks the server's list while walking it, since requests can be appended to it while
            // the loop runs.
            synchronized (server.received(path)) {
                for (Map<String, String> request : server.received(path)) {
                    if (match.test(request)) {
                        found[0] = request;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void activationReportCarriesDeviceIds() throws Exception {
        XmwTimeData ids = XmwTimeData.getInstance();
        // OAID arrives after start, so the test waits for it. It then matches only the report that
        // carries OAID, skipping any report sent before the value was known.
        await(() -> !ids.OAID.isEmpty());
        Map<String, String> report = awaitRequest("/fxreport", request -> request.get("data").contains(ids.OAID));
        // The report's data field is itself JSON text holding the event type and the device ids.
        JSONObject data = new JSONObject(report.get("data"));
        assertEquals("105000001", report.get("appid"));
        assertEquals("active", data.getString("eventType"));
        assertEquals(ids.IMEI, data.getString("imei"));
        assertEquals(ids.ANDROID_ID, data.getString("androidId"));
        assertEquals(ids.USER_AGENT, data.getString("userAgent"));
    }

    @Test
    public void loginAnswersCodeAndReportsMissedOrders() throws Exception {
        // Queues one unfinished order for the signed-in openId, which login is expected to
        // complete.
        VivoUnionSDK.missedOrders.put(VivoUnionSDK.openId, Collections.singletonList(new OrderResultInfo("missed_1", "cp_1")));
        Calls login = login();

        // The answer is "code:json"; substring(2) drops "0:" and leaves the JSON with the
        // authorization code.
        JSONObject answer = new JSONObject(login.last().substring(2));
        assertTrue(login.last().startsWith("0:") && !answer.getString("authorization_code").isEmpty());
        XmwTimeData data = XmwTimeData.getInstance();
        // For example, UID "123" must come with account "acc123" and sdkUserId "uid123"; a UID
        // such as "0" or "012" fails the pattern.
        assertTrue(data.UID.matches("[1-9][0-9]*"));
        assertEquals("acc" + data.UID, data.account);
        assertEquals("uid" + data.UID, data.sdkUserId);
        assertEquals(Collections.singletonList("missed_1"), VivoUnionSDK.completedOrders);
        // The authtoken sent to the authorize endpoint must not appear in any log message.
        String token = new JSONObject(awaitRequest("/oauth2/authorize", request -> true).get("data")).getString("authtoken");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(token));
        }
    }

    @Test
    public void cancelledRefusedOrUnansweredLoginAnswers99() throws Exception {
        // Three failures must each answer "99:" with empty data: a cancelled login, a repeated
        // account callback with an empty third argument, and a login whose back-end call gets no
        // answer.
        VivoUnionSDK.cancelNextLogin = true;
        Calls login = login();
        assertEquals("99:", login.last());

        // Fires the login callback again by hand; the same Calls must then hold a second "99:".
        VivoUnionSDK.accountCallback.onVivoAccountLogin(VivoUnionSDK.accountName, VivoUnionSDK.openId, "");
        await(() -> login.list.size() == 2);
        assertEquals("99:", login.last());

        backendUnreachable();
        assertEquals("99:", login().last());
    }

    @Test
    public void adultAccountIsCertifiedOnce() throws Exception {
        Calls verify = new Calls();
        sdk().setIDVerifyCallBack(verify);
        login();
        await(() -> verify.last() != null);
        // If the current year is Y, the callback carries "30:" followed by Y - 30 and "0101".
        assertEquals("30:" + (Calendar.getInstance().get(Calendar.YEAR) - 30) + "0101", verify.last());
        String uid = XmwTimeData.getInstance().UID;
        JSONObject data = new JSONObject(awaitRequest("/certification", "appid", "105000001").get("data"));
        assertEquals(uid, data.getString("userId"));
        // The certification is remembered in the "vivosp" preferences under UID + "_hasAdault",
        // and the second login below must add no callback.
        await(() -> activity.getSharedPreferences("vivosp", 0).getBoolean(uid + "_hasAdault", false));

        login();
        assertEquals(1, verify.list.size());
    }

    @Test
    public void rolesAreReportedOnCreateEnterAndUpgrade() throws Exception {
        // Counts the requests already on the path, since the server is shared by the whole class.
        int before = server.received("/games/login_role").size();
        sdk().setGameRole(role("role_a"));
        // A first report for a role sends two login_role requests and two channel reports;
        // repeating it sends one of each.
        await(() -> server.received("/games/login_role").size() == before + 2);
        assertEquals(2, VivoUnionSDK.reportedRoles.size());

        sdk().setGameRole(role("role_a"));
        await(() -> server.received("/games/login_role").size() == before + 3);
        assertEquals(3, VivoUnionSDK.reportedRoles.size());

        sdk().upDataRole(role("role_a"));
        // upDataRole goes to the upgrade endpoint, carrying the role level unchanged as text.
        assertEquals("12", awaitRequest("/games/upgrade", "accountid", "role_a").get("rolelv"));
    }

    @Test
    public void payIsUnpaidUnlessBillingPays() throws Exception {
        login();
        sdk().setGameRole(role("role_b"));
        PayInfo payInfo = new PayInfo();
        payInfo.setPurchase_serial("serial_1");
        // Amount "6" goes out as orderAmount "600", 100 times the yuan value.
        payInfo.setAmount("6");
        Calls pay = new Calls();

        // Without payNextOrder the channel billing does not pay, so the answer is 99 although the
        // order request was made.
        sdk().invokePay(activity, pay, payInfo);
        await(() -> pay.last() != null);
        assertEquals("99:支付失败", pay.last());
        assertEquals("600", awaitRequest("/order", "cpOrderNumber", "serial_1").get("orderAmount"));

        // With payment on, the answer is 0 and the channel records as completed an order id
        // starting with "vivo_trans_".
        VivoUnionSDK.payNextOrder = true;
        sdk().invokePay(activity, pay, payInfo);
        await(() -> pay.list.size() == 2);
        assertEquals("0:支付成功", pay.last());
        assertTrue(VivoUnionSDK.completedOrders.get(0).startsWith("vivo_trans_"));

        // A null PayInfo is answered at once with code 1, so no await is needed; the shared Calls
        // now holds three answers.
        sdk().invokePay(activity, pay, null);
        assertEquals("1:调用支付失败,PayInfo不能为NULL", pay.last());

        // With the back end unreachable, the fourth answer is 99 again.
        backendUnreachable();
        sdk().invokePay(activity, pay, payInfo);
        await(() -> pay.list.size() == 4);
        assertEquals("99:支付失败", pay.last());
    }

    private AlertDialog awaitUpdateDialog() throws Exception {
        // Version "2" on the server is newer than the versionCode 1 passed below; the finally
        // block puts back "0" so other tests see no update.
        server.gameVersion = "2";
        try {
            // These arguments match the OAppId, agent_id and versionCode read at start.
            sdk().updataVersion("client_demo", "rsdk_vivo", 1);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.gameVersion = "0";
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionWithoutStorageOpensBrowser() throws Exception {
        // Without the storage permission, accepting the update opens the download link through an
        // ACTION_VIEW intent instead of downloading.
        awaitUpdateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://dl.gamesdk.example/files/client_demo_2.apk", intent.getDataString());
    }

    /** What the package manager reads from an APK file: its package and its signer. */
    private static PackageInfo archive(String packageName, String signature) {
        // Signature takes hex text, so "0a0b" and "0c0d" are two different signers.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(signature)};
        return info;
    }

    @Test
    public void newerVersionWithStorageDownloadsAndInstallsOnlyOwnSignedApk() throws Exception {
        // Storage permission, mounted storage and install permission together select the download
        // path instead of the link.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.setCanRequestPackageInstalls(true);
        // The installed app and the downloaded archive get the same package and signer, so
        // installation goes ahead.
        packages.getInternalMutablePackageInfo("com.evdario.jy").signatures = new Signature[]{new Signature("0a0b")};
        File apk = new File(Environment.getExternalStorageDirectory(), "download/client_demo_2.apk");
        packages.setPackageArchiveInfo(apk.getPath(), archive("com.evdario.jy", "0a0b"));
        awaitUpdateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        // The download runs in the background, so the test waits for the install intent to be
        // started.
        await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("android.intent.action.INSTALL_PACKAGE", install[0].getAction());
        // The APK is handed over through the app's file provider as a content URI, not as a file
        // path.
        assertEquals("content://com.evdario.jy.xmw_file_provider/download/client_demo_2.apk", install[0].getDataString());
        assertTrue(apk.length() > 0);

        // A different signer on the same file makes installApk start nothing.
        packages.setPackageArchiveInfo(apk.getPath(), archive("com.evdario.jy", "0c0d"));
        sdk().installApk();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateLeavesOnLater() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // For a forced update, pressing "later" sends the user to the home screen.
        server.force = "1";
        try {
            awaitUpdateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } finally {
            server.force = "0";
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void huaweiEventReportGoesToReport() throws Exception {
        // With this agent_id the event goes to the /report endpoint, and the JSON is passed on
        // unchanged as channeljson.
        XmwTimeData.getInstance().agent_id = "rsdk_huawei";
        sdk().eventReport("pay", "{\"click\":\"c1\"}", "6");
        assertEquals("{\"click\":\"c1\"}", awaitRequest("/report", "eventtype", "pay").get("channeljson"));
    }
}
