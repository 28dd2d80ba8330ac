/*
 * Connects a game to the Vivo union SDK and to a companion backend, keeping almost all state in
 * instance fields and in the XmwTimeData and ADUtil singletons. initxmw reads manifest metadata
 * and device identifiers, may wait for an OAID, then checks for updates, initializes the channel
 * SDK and registers its account and missed-order callbacks. Login runs from the SDK account
 * callback through SubmitAuthTask to the backend, and mHandler then hands the authorization code
 * to loginCallback and starts the real-name check. Payment needs a role submitted first: PayInfo
 * becomes XmwPayParams, mHandler message 51 fetches a signed order in SubmitAuthTask, and realpay
 * launches the SDK payment. Update checks lead to a dialog, a download thread and a
 * signature-checked install, and the host activity must forward permission and activity results
 * here.
 */
package com.calribex.control;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.calribex.app.res.Rx;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.calribex.model.UpdateData;
import com.calribex.model.XmwGameRoleInfo;
import com.calribex.model.XmwPayParams;
import com.calribex.utils.ADUtil;
import com.calribex.utils.DeviceUtil;
import com.calribex.utils.MiitHelper;
import com.calribex.utils.UxmwHttpUtils;
import com.evdario.jy.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks, background threads and the two Handler fields all share this object's fields. Both
 * handlers use the no-argument Handler constructor, which binds to the Looper of the constructing
 * thread, so an instance should be built on the main thread.
 */
public abstract class XmwMatrix_all {
    public final String TAG = "XMW_Clean";
    public Context mcontext;
    public boolean isLandScape = true;
    /**
     * Request code for both the storage and the install-package permission requests;
     * onRequestPermissionsResult tells them apart by permissions[0].
     */
    public static final int PERMISSIONS_REQUEST_CODE = 1855566;
    public String OPENAPPID = "";
    public String agentID = "1001";
    public XmwIDispatcherCallback tokenCallback;
    public XmwIDispatcherCallback loginCallback;
    public XmwIDispatcherCallback logoutCallback;
    public XmwIDispatcherCallback changeUserCallback;
    public XmwIDispatcherCallback iDVerifyCallback;
    /**
     * Payment callback, replaced by every invokePay or invokePayNew call; it gets 0 on a
     * successful SDK payment and 99 through mHandler on failure.
     */
    public XmwIDispatcherCallback curcallback;
    /**
     * Backend user id, filled by the loginAuth result as the string form of an int ("0" when the
     * response has no id). encodeReportResult and eventReport send it once it is set.
     */
    private String xmwId = "";
    private String xmwAccount;
    /**
     * Set by submitGameRoleData. payMethod copies role and server fields from it, so setGameRole
     * or upDataRole must run before a PayInfo payment.
     */
    private XmwGameRoleInfo curRoleInfo;
    private String payPrice = "";
    private XmwPayParams curPayParams;
    /**
     * Opened in initUxmwSDK under the channel name plus "sp"; holds the create_role<accountId>
     * flags used by setGameRole and the <uid>_hasAdault flags used by queryAntiAddiction.
     */
    private SharedPreferences rolepreferences;

    private final String[] NEED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Request codes that onRequestPermissionsResult and onActivityResult switch on to resume
     * initialization.
     */
    public final int INIT_PER_REQUEST_CODE = 19800;
    public final int INIT_IMEI_CODE = 19801;
    //是否拒绝了获取imei,oadid
    public int initReadIMEICount = 0;
    /**
     * Guards the post-OAID step so only the first of the OAID callback, the failure callback, the
     * pre-Android-10 branch or the timeout handler acts on it.
     */
    private boolean hasDoinital = false;
    /**
     * True when agent_id contains "bilibili"; initialization is then held back until an OAID
     * result or the timeout arrives, so the activation report carries the OAID.
     */
    private boolean mustWaitOaid = false;
    /**
     * Preference file "auth_submit", holding XMW_OAID, XMW_ANDROID_ID and channeljson; opened in
     * initxmw or lazily in getChannleJson.
     */
    private SharedPreferences channlesharedPreferences;
    private String Channel_APPID = "";
    private String Channel_APPKEY = "";
    private String RSDK_CHANNEL_NAME = "";
    private boolean isonActivityStop = false;


    /**
     * Initializes without an init callback, so failures and completion go unreported.
     */
    public void initxmw(Context con, boolean isLandScape) {
        initxmw(con, null, isLandScape);
    }

    /**
     * Initializes in landscape mode.
     */
    public void initxmw(Activity con, XmwIDispatcherCallback initcallback) {
        initxmw(con, initcallback, true);
    }

    /**
     * Loads configuration and device data, then hands over to initXMWRealAndGetOaid; the builder
     * and preferences created here are used by later methods, so this must run before goSetting,
     * getaid or login.
     */
    public void initxmw(Context con, XmwIDispatcherCallback initcallback, boolean isLandScape) {
        this.isLandScape = isLandScape;
        this.mcontext = con;
        // Gives the context to Rx before anything uses Rx.layout, such as the loading dialog in
        // mHandler case 5.
        Rx.conR = this.mcontext;
        this.initcallbackReal = initcallback;
        if (channlesharedPreferences == null) {
            channlesharedPreferences = mcontext.getSharedPreferences("auth_submit", Context.MODE_PRIVATE);
        }
        // A previously stored OAID lets a later launch take the immediate initialization path in
        // initXMWRealAndGetOaid.
        String oaid = channlesharedPreferences.getString("XMW_OAID", "");
        try {
            PackageManager packageManager = this.mcontext.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(this.mcontext.getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null for absent keys, while the get(...) + "" lines turn an absent
            // key into the text "null" by string concatenation. Only NameNotFoundException is
            // caught here.
            XmwTimeData.getInstance().OAppId = appInfo.metaData.getString("CLIENTID");
            RSDK_CHANNEL_NAME = appInfo.metaData.getString("RSDK_CHANNEL_NAME");
            // Channel name "vivo", for example, gives agent_id "rsdk_vivo"; the substring checks
            // on agent_id throughout the class select channel-specific flows.
            XmwTimeData.getInstance().agent_id = "rsdk_" + RSDK_CHANNEL_NAME;
            XmwTimeData.getInstance().GameVersion = appInfo.metaData.getString("XMWVERSION");
            Channel_APPID = appInfo.metaData.get("VivoAppId") + "";
            XmwTimeData.getInstance().CHANNEL_APPID = Channel_APPID;
            Channel_APPKEY = appInfo.metaData.get("VivoCpId") + "";
            ADUtil.getInstance().rewardID = appInfo.metaData.get("RewardId") + "";
            ADUtil.getInstance().interstID = appInfo.metaData.get("InterstId") + "";
            ADUtil.getInstance().bannerID = appInfo.metaData.get("BannerId") + "";
            ADUtil.getInstance().MediaID = appInfo.metaData.get("MediaID") + "";
            PackageInfo packageInfo = packageManager.getPackageInfo(this.mcontext.getPackageName(), 0);
            // Compared with the server's gameversion in updataVersion to decide whether to offer
            // an update.
            XmwTimeData.getInstance().versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (XmwTimeData.getInstance().agent_id.contains("bilibili")) {
            mustWaitOaid = true;
        }
        // For these agents a substitute OAID is made once and persisted: the millisecond clock
        // followed by ten random letters, e.g. 1234 and "ABCDEFGHIJ" give "1234ABCDEFGHIJ". The
        // stored value keeps it stable across launches.
        if (XmwTimeData.getInstance().agent_id.contains("xiaomi")) {
            if (TextUtils.isEmpty(oaid)) {
                oaid = (System.currentTimeMillis() + getRondomabc());
                XmwTimeData.getInstance().OAID = oaid;
                channlesharedPreferences.edit().putString("XMW_OAID", oaid).commit();
            }
        }

        // Normalizes OAID so later code sees a non-null string, empty meaning unknown.
        if (!TextUtils.isEmpty(oaid)) {
            XmwTimeData.getInstance().OAID = oaid;
        } else {
            XmwTimeData.getInstance().OAID = "";
        }
        // Shared builder reused by goSetting for the permission dialogs.
        builder = new AlertDialog.Builder(mcontext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        initXMWRealAndGetOaid(con);
    }


    /**
     * Collects IMEI, the generated id from getaid and the WebView user agent into XmwTimeData,
     * then picks an init path. onActivityResult and onRequestPermissionsResult call it again after
     * permissions are granted.
     */
    public void initXMWRealAndGetOaid(Context con) {
        XmwTimeData.getInstance().IMEI = DeviceUtil.getInstance().creatIMEI(mcontext);
        XmwTimeData.getInstance().ANDROID_ID = getaid(mcontext);
        try {
            // From API 17 the default user agent is read statically; older versions create a
            // WebView to ask it. Any exception leaves USER_AGENT empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                XmwTimeData.getInstance().USER_AGENT = WebSettings.getDefaultUserAgent(mcontext);
            } else {
                WebView webView = new WebView(mcontext);
                XmwTimeData.getInstance().USER_AGENT = webView.getSettings().getUserAgentString();
            }
        } catch (Exception e) {
            XmwTimeData.getInstance().USER_AGENT = "";
            e.printStackTrace();
        }
        // Known OAID: initialize now. Waiting mode: only start the OAID lookup, and its callback
        // or timeout runs initXMWReal. Otherwise: start the lookup and initialize at once, and the
        // lookup callback sends only the activation report.
        if (!TextUtils.isEmpty(XmwTimeData.getInstance().OAID)) {
            initXMWReal();
        } else {
            if (mustWaitOaid) {
                getMDIdsAndInit(con);
            } else {
                getMDIdsAndInit(con);
                initXMWReal();
            }
        }
    }

    /**
     * Timeout for waiting mode, posted by getMDIdsAndInit after 1000 or 2000 ms. If no OAID
     * callback has run by then, initialization continues with an empty OAID and hasDoinital blocks
     * any late callback.
     */
    Handler initmHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!hasDoinital) {
                Log.e("zxy", "OAID不支持无回调");
                if (mustWaitOaid) {
                    XmwTimeData.getInstance().OAID = "";
                    initXMWReal();
                    hasDoinital = true;
                }
            }
        }
    };

    /**
     * Resolves the OAID through MiitHelper on Android 10 and above and sets it to empty below
     * that. In every branch the first result either runs initXMWReal on the UI thread (waiting
     * mode) or sends the delayed activation report (non-waiting mode, where initXMWReal already
     * ran). con must be an Activity because of the runOnUiThread casts.
     */
    public void getMDIdsAndInit(Context con) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MiitHelper.getInstance().getDeviceIds(con, new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(boolean supported, String oaid, String vaid, String aaid) {
                    /**
                     * 判断ids是否可用
                     * 从这里获取的对应的数值
                     */
                    if (!TextUtils.isEmpty(oaid)) {
                        XmwTimeData.getInstance().OAID = oaid;
                        // Persisting the OAID means the next launch skips this lookup and
                        // initializes immediately.
                        if (channlesharedPreferences != null) {
                            channlesharedPreferences.edit().putString("XMW_OAID", oaid).commit();
                        }
                    } else {
                        XmwTimeData.getInstance().OAID = "";
                    }
                    Log.e("zxy", "final OnIdsAvalid:" + oaid);
                    if (!hasDoinital) {
                        Log.e("zxy", "OnIdsAvalid:" + XmwTimeData.getInstance().OAID);
                        if (mustWaitOaid) {
                            ((Activity) con).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initXMWReal();
                                }
                            });

                        } else {
                            // Non-waiting mode already ran initXMWReal without the report, so only
                            // the activation report is sent now that the OAID is settled.
                            activefxReport();
                        }
                        hasDoinital = true;
                    }
                }

                @Override
                public void OnIdsFail(int errno) {
                    // A failed lookup is treated like an empty OAID and follows the same two paths
                    // as a successful one.
                    XmwTimeData.getInstance().OAID = "";
                    if (!hasDoinital) {
                        Log.e("zxy", "OnIdsFail：" + errno);
                        if (mustWaitOaid) {

                            ((Activity) con).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initXMWReal();
                                }
                            });

                        } else {
                            activefxReport();
                        }
                        hasDoinital = true;
                    }
                }
            });
            // Arms the timeout only in waiting mode: 1000 ms, or 2000 ms when Build.MANUFACTURER
            // lowercases to "vivo".
            if (mustWaitOaid) {
                int delaytime = 1000;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String manufacturer = Build.MANUFACTURER;
                    if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().equals("vivo")) {
                        delaytime = 2000;
                    }
                }
                initmHandler.sendEmptyMessageDelayed(1, delaytime);
            }
        } else {
            // Below Android 10 there is no lookup, so the OAID is empty and the same first-result
            // handling runs synchronously.
            XmwTimeData.getInstance().OAID = "";
            if (!hasDoinital) {
                Log.e("zxy", "less android 10 ");
                if (mustWaitOaid) {
                    ((Activity) con).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initXMWReal();
                        }
                    });
                } else {
                    activefxReport();
                }
                hasDoinital = true;
            }
        }
    }

    /**
     * Sends the activation report now in waiting mode, or in non-waiting mode only when the OAID
     * is already known; otherwise getMDIdsAndInit sends it later. Then it starts the update check
     * and initializes the channel SDK. A null context reports code 1 to the init callback.
     */
    public void initXMWReal() {
        Log.e("zxy", "initXMWReal()");
        if (mcontext != null) {
            if (mustWaitOaid) {
                activefxReport();
            } else {
                if (!TextUtils.isEmpty(XmwTimeData.getInstance().OAID)) {
                    activefxReport();
                }
            }
            updataVersion(XmwTimeData.getInstance().OAppId, XmwTimeData.getInstance().agent_id, XmwTimeData.getInstance().versionCode);
            initUxmwSDK(mcontext, this.initcallbackReal);
        } else {
            if (this.initcallbackReal != null) {
                this.initcallbackReal.onFinished(1, "初始化失败,Context不能为NULL");
            }
        }
    }

    XmwIDispatcherCallback initcallbackReal;
    ProgressDialog updataDialog;

    /**
     * Opens the role preferences, initializes the Vivo union SDK and the ad SDK, reports success
     * with code 0, then registers the missed-order and account callbacks that drive login and
     * payment recovery. con is cast to Activity.
     */
    private void initUxmwSDK(Context con, XmwIDispatcherCallback initcallback) {
        rolepreferences = mcontext.getSharedPreferences(RSDK_CHANNEL_NAME + "sp", Context.MODE_PRIVATE);
        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
        vivoConfigInfo.setPassPrivacy(true);
        VivoUnionSDK.initSdk(con, Channel_APPID, false, vivoConfigInfo);
        Activity activity = (Activity) con;
        MyApplication.initVivoAD(activity.getApplication());
        if (initcallback != null) {
            Log.e("XMW_Clean", "SDK初始化完成");
            initcallback.onFinished(0, "SDK初始化完成！");
        }

        // For agents containing "huawei", channeljson is loaded before the activation report so
        // encodeReportResult can include it; activefxReport skips these agents, so this is their
        // only activation report.
        if (XmwTimeData.getInstance().agent_id.contains("huawei")) {
            getChannleJson(con);
            fxReport(encodeReportResult("active", ""));
        }

        // Each missed order is added to a growing list, and reportOrderComplete is called after
        // every addition with the list so far: with orders a and b it gets [a] then [a, b]. The
        // last order's transaction and CP order numbers stay in the fields.
        VivoUnionSDK.registerMissOrderEventHandler(con, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> list) {
                List vivoOrderList = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    vivoOrderList.add(list.get(i).getTransNo());
                    vivoOrderNumber = list.get(i).getTransNo();
                    cpOrderNoFromVivo = list.get(i).getCpOrderNumber();
                    // 补单回调
                    VivoUnionSDK.reportOrderComplete(vivoOrderList, true);
                }
            }
        });

        // SDK account events. A login stores the openId, sends the auth token to the backend
        // through SubmitAuthTask (whose result reaches loginCallback via mHandler), then asks the
        // SDK for missed orders under that openId.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                vivoOpenId = openId;
                String loginjson = encodeLoginResult(authToken);
                new SubmitAuthTask("loginAuth", loginjson, "", "").execute();
                VivoUnionSDK.queryMissOrderResult(vivoOpenId);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                if (logoutCallback != null) {
                    XmwTimeData.getInstance().access_token = "";
                    logoutCallback.onFinished(0, "登出");
                    logoutCallback = null;
                } else {
                    if (changeUserCallback != null) {
                        changeUserCallback.onFinished(1, "切换账号");
                    }
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // Cancellation becomes mHandler message 4, which reports code 99 to loginCallback.
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = "登录失败";
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    //切换账号回调
    public void setChangeUserCallBack(XmwIDispatcherCallback Callback) {
        changeUserCallback = Callback;
    }

    //实名制回调
    public void setIDVerifyCallBack(XmwIDispatcherCallback Callback) {
        iDVerifyCallback = Callback;
    }

    public void invokeLogin(Context con, XmwIDispatcherCallback logincallback, boolean isLandScape) {
        invokeLogin(con, logincallback, isLandScape, 123);
    }

    /**
     * The result does not come back here. It arrives through the account callback registered in
     * initUxmwSDK, so initxmw must have completed. The SDK is told privacy was agreed before
     * login. With a null context, logincallback itself must be non-null.
     */
    public void invokeLogin(Context con, XmwIDispatcherCallback logincallback, boolean isLandScape, int horientation) {
        if (con != null) {
            loginCallback = logincallback;
            VivoUnionSDK.onPrivacyAgreed(con);
            VivoUnionSDK.login((Activity) con);
        } else {
            logincallback.onFinished(1, "调用登录失败,Context不能为NULL");
        }
    }

    /**
     * Same path as invokePaypanda; both go through payMethod.
     */
    public void invokePay(Context con, XmwIDispatcherCallback paycallback, PayInfo payInfo) {
        payMethod(con, paycallback, payInfo);
    }

    public void invokePaypanda(Context con, XmwIDispatcherCallback paycallback, PayInfo payInfo) {
        payMethod(con, paycallback, payInfo);
    }

    /**
     * Maps PayInfo to XmwPayParams with defaults. The amount goes through stringToInt with default
     * 0, so "6" gives 6 but "6.5" gives 0. Product id and extension both come from app_ext1
     * (default "1"), the CP order id defaults to epoch seconds, and role fields are copied from
     * curRoleInfo.
     */
    private void payMethod(Context con, XmwIDispatcherCallback paycallback, PayInfo payInfo) {
        if (payInfo != null) {
            curcallback = paycallback;
            XmwPayParams xmwPayParams = new XmwPayParams();
            xmwPayParams.setXmwOrderId(payInfo.getPurchase_serial());
            xmwPayParams.setPrice(stringToInt(payInfo.getAmount(), 0));
            xmwPayParams.setProductId(payInfo.getApp_ext1() == null ? "1" : payInfo.getApp_ext1());
            xmwPayParams.setCpOrderId(payInfo.getApp_order_id() == null ? (System.currentTimeMillis() / 1000) + "" : payInfo.getApp_order_id());
            xmwPayParams.setProductName(payInfo.getApp_subject() == null ? "充值" : payInfo.getApp_subject());
            xmwPayParams.setProductDesc(payInfo.getApp_description() == null ? "充值" : payInfo.getApp_description());
            xmwPayParams.setExtension(payInfo.getApp_ext1() == null ? "1" : payInfo.getApp_ext1());
            xmwPayParams.setRoleId(curRoleInfo.getRoleId());
            xmwPayParams.setRoleName(curRoleInfo.getRoleName());
            xmwPayParams.setRoleLevel(curRoleInfo.getRoleLevel());
            xmwPayParams.setServerId(curRoleInfo.getServerId());
            xmwPayParams.setServerName(curRoleInfo.getServerName());
            xmwPayParams.setVip(curRoleInfo.getVip());
            invokePayNew(con, curcallback, xmwPayParams);
        } else {
            paycallback.onFinished(1, "调用支付失败,PayInfo不能为NULL");
        }
    }


    /**
     * Stores the parameters and posts message 51, so the order request starts from mHandler's
     * thread; the result reaches paycallback through curcallback.
     */
    public void invokePayNew(Context con, XmwIDispatcherCallback paycallback, XmwPayParams xmwPayParams) {
        if (xmwPayParams != null) {
            curcallback = paycallback;
            this.curPayParams = xmwPayParams;
            mHandler.sendEmptyMessage(51);
        } else {
            paycallback.onFinished(1, "调用支付失败,XmwPayParams不能为NULL");
        }
    }

    /**
     * The order request reads curPayParams through getOrderOrSign instead of its parameter;
     * orderAction is reset to "getOrder" before the task starts.
     */
    private void payUxmw(XmwPayParams xmwPayParams) {
        orderAction = "getOrder";
        new SubmitAuthTask(orderAction, "", "", "").execute();
    }

    private String vivoOpenId;
    /**
     * Static, so it is shared by every instance; getOrderOrSign adds orderNumber and version only
     * when it equals "verifyOrder".
     */
    private static String orderAction = "getOrder";
    private String cpOrderNoFromVivo;
    private static String vivoOrderNumber;
    private static String cpId;


    /**
     * Turns the backend's order JSON into a Vivo payment. Missing fields become "", and the amount
     * is sent in fen, so price 6 becomes "600". A null, empty or unparsable response posts message
     * 99, which reports failure to curcallback.
     */
    private void realpay(String orderResult) {
        if (orderResult != null && !orderResult.equals("")) {
            try {
                JSONObject need2payJson = new JSONObject(orderResult);
                String signature = need2payJson.optString("signature", "");
                String orderNumber = need2payJson.optString("orderNumber", "");
                String cpOrderNumber = need2payJson.optString("cpOrderNumber", "");
                String extInfo = need2payJson.optString("extInfo", "");
                String notifyUrl = need2payJson.optString("notifyUrl", "");
                VivoPayInfo vivou = new VivoPayInfo.Builder()
                        .setAppId(Channel_APPID) //申请的appId/appKey
                        .setCpOrderNo(cpOrderNumber) //商户生成的订单号
                        .setExtInfo(extInfo)//商户自定义参数
                        .setNotifyUrl(notifyUrl) //商户获取支付结果地址
                        .setOrderAmount((curPayParams.getPrice() * 100) + "") //交易的金额，以分为单位。
                        .setProductDesc(curPayParams.getProductDesc()) //商品描述
                        .setProductName(curPayParams.getProductName()) //商品的标题
                        .setVivoSignature(signature) //支付签名
                        .setExtUid(vivoOpenId) //设置openid
                        .build();
                VivoUnionSDK.payV2((Activity) mcontext, vivou, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(final int code, final OrderResultInfo orderResultInfo) {
                        // Code 0 reports the transaction complete and calls curcallback with 0;
                        // -100 (user cancel) sends nothing to curcallback; -1 and every other code
                        // post message 99.
                        switch (code) {
                            case 0:
                                // Completion is reported only when the SDK returned a transaction
                                // number.
                                if (!TextUtils.isEmpty(orderResultInfo.getTransNo())) {
                                    List transNoList = new ArrayList();
                                    transNoList.add(orderResultInfo.getTransNo());
                                    // 请求上报
                                    VivoUnionSDK.reportOrderComplete(transNoList, false);
                                }
                                if (curcallback != null) {
                                    curcallback.onFinished(0, "支付成功");
                                }
                                break;
                            case -1:
                                if (mHandler != null) {
                                    Message msg = new Message();
                                    msg.what = 99;
                                    msg.obj = "支付失败";
                                    mHandler.sendMessage(msg);
                                }
                                break;
                            case -100://用户取消
                                break;
                            default:
                                if (mHandler != null) {
                                    Message msg = new Message();
                                    msg.what = 99;
                                    msg.obj = "支付失败";
                                    mHandler.sendMessage(msg);
                                }
                                break;
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(99);
            }
        } else {
            mHandler.sendEmptyMessage(99);
        }
    }

    /**
     * Shows the SDK's exit confirmation; confirming gives code 0 and cancelling does nothing. A
     * null activity gives code 2, so exitcallback must be non-null in that case.
     */
    public void exitMethod(Activity paramActivity, XmwIDispatcherCallback exitcallback) {
        if (paramActivity != null) {
            VivoUnionSDK.exit(paramActivity, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    if (exitcallback != null) {
                        exitcallback.onFinished(0, "退出游戏");
                    }
                }

                @Override
                public void onExitCancel() {

                }
            });
        } else {
            exitcallback.onFinished(2, "调用退出游戏方法失败,Context不能为NULL");
        }

    }

    public void exitXMW(Activity paramActivity, XmwIDispatcherCallback exitcallback) {
        exitMethod(paramActivity, exitcallback);
    }

    /**
     * Checks for null first, so a null activity gets code 1 here instead of exitMethod's code 2.
     */
    public void exitAndChangeXMW(Activity paramActivity, XmwIDispatcherCallback exitcallback) {
        if (paramActivity != null) {
            exitMethod(paramActivity, exitcallback);
        } else {
            exitcallback.onFinished(1, "调用退出游戏方法失败,Context不能为NULL");
        }
    }

    /**
     * Logs out locally without calling the SDK, using the same rule as the SDK logout callback: a
     * given callback gets 0 and the token is cleared; a null callback makes changeUserCallback get
     * 1.
     */
    public void logoutXMW(Activity paramContext, XmwIDispatcherCallback logoutcallback) {
        logoutCallback = logoutcallback;
        if (logoutCallback != null) {
            XmwTimeData.getInstance().access_token = "";
            logoutCallback.onFinished(0, "登出");
            logoutCallback = null;
        } else {
            if (changeUserCallback != null) {
                changeUserCallback.onFinished(1, "切换账号");
            }
        }
    }

    /**
     * Same behaviour as the Activity overload, for callers holding only a Context.
     */
    public void logoutXMW(Context context, XmwIDispatcherCallback logoutcallback) {
        logoutCallback = logoutcallback;
        if (logoutCallback != null) {
            XmwTimeData.getInstance().access_token = "";
            logoutCallback.onFinished(0, "登出");
            logoutCallback = null;
        } else {
            if (changeUserCallback != null) {
                changeUserCallback.onFinished(1, "切换账号");
            }
        }
    }

    /**
     * The SDK role record takes level and server id as strings; a null role is ignored.
     */
    private void submitUxmwExtraData(XmwGameRoleInfo xmwGameRoleInfo) {
        if (xmwGameRoleInfo != null) {
            VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(xmwGameRoleInfo.getRoleId(), xmwGameRoleInfo.getRoleLevel() + "", xmwGameRoleInfo.getRoleName(), xmwGameRoleInfo.getServerId() + "", xmwGameRoleInfo.getServerName()));
        }
    }

    /**
     * Reports a role. The first report for an account id, remembered by the create_role<id> flag,
     * goes out as type 2 with a creation time and is then sent again as type 3. Later calls send
     * one type 3 report. Before initUxmwSDK, rolepreferences is null and every report is type 3
     * with nothing stored.
     */
    public void setGameRole(GameRoleInfo gameRoleInfo) {
        XmwGameRoleInfo xmwGameRoleInfo = new XmwGameRoleInfo();
        //该角色首次上报时按创建角色提交
        if (rolepreferences != null && !rolepreferences.getBoolean("create_role" + gameRoleInfo.getAccountid(), false)) {
            xmwGameRoleInfo.setDataType(2);
            xmwGameRoleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000);
            rolepreferences.edit().putBoolean("create_role" + gameRoleInfo.getAccountid(), true).commit();
        } else {
            xmwGameRoleInfo.setDataType(3);
        }

        xmwGameRoleInfo.setServerId(gameRoleInfo.getServerid());
        xmwGameRoleInfo.setServerName(gameRoleInfo.getServername());
        xmwGameRoleInfo.setRoleId(gameRoleInfo.getAccountid());
        xmwGameRoleInfo.setRoleName(gameRoleInfo.getRolename());
        // Unparsable or empty numbers fall back to defaults: level "abc" becomes 1, gold and
        // diamond become 0.
        xmwGameRoleInfo.setRoleLevel(stringToInt(gameRoleInfo.getRolelv(), 1));
        xmwGameRoleInfo.setVip(gameRoleInfo.getRolevip() == null ? "1" : gameRoleInfo.getRolevip());
        xmwGameRoleInfo.setGold(stringToInt(gameRoleInfo.getGold(), 0));
        xmwGameRoleInfo.setDiamond(stringToInt(gameRoleInfo.getDiamond(), 0));
        xmwGameRoleInfo.setProfessionName(gameRoleInfo.getProfession() == null ? "法师" : gameRoleInfo.getProfession());

        // Fixed values, since GameRoleInfo supplies no party, gender, power or level-up time.
        xmwGameRoleInfo.setPartyId("1");
        xmwGameRoleInfo.setPartyName("1");
        xmwGameRoleInfo.setRoleGender(0);
        xmwGameRoleInfo.setPower("1");
        xmwGameRoleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);

        submitGameRoleData(xmwGameRoleInfo);
        // The same object is changed to type 3 and resent. Both types map to the same backend path
        // in subGameRoleToXMW, so the background thread's later read of the type gives the same
        // path, and curRoleInfo ends at type 3.
        if (xmwGameRoleInfo.getDataType() == 2) {
            xmwGameRoleInfo.setDataType(3);
            submitGameRoleData(xmwGameRoleInfo);
        }
    }

    /**
     * Sends a type 4 report, which subGameRoleToXMW routes to the upgrade path; a null role is
     * ignored.
     */
    public void upDataRole(GameRoleInfo gameRoleInfo) {
        if (gameRoleInfo != null) {
            XmwGameRoleInfo xmwGameRoleInfo = new XmwGameRoleInfo();
            xmwGameRoleInfo.setDataType(4);
            xmwGameRoleInfo.setServerId(gameRoleInfo.getServerid());
            xmwGameRoleInfo.setServerName(gameRoleInfo.getServername());
            xmwGameRoleInfo.setRoleId(gameRoleInfo.getAccountid());
            xmwGameRoleInfo.setRoleName(gameRoleInfo.getRolename());
            xmwGameRoleInfo.setRoleLevel(stringToInt(gameRoleInfo.getRolelv(), 1));
            xmwGameRoleInfo.setVip(gameRoleInfo.getRolevip() == null ? "1" : gameRoleInfo.getRolevip());
            xmwGameRoleInfo.setGold(stringToInt(gameRoleInfo.getGold(), 0));
            xmwGameRoleInfo.setDiamond(stringToInt(gameRoleInfo.getDiamond(), 0));
            xmwGameRoleInfo.setProfessionName(gameRoleInfo.getProfession() == null ? "法师" : gameRoleInfo.getProfession());

            xmwGameRoleInfo.setPartyId("1");
            xmwGameRoleInfo.setPartyName("1");
            xmwGameRoleInfo.setRoleGender(0);
            xmwGameRoleInfo.setPower("1");
            xmwGameRoleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
            submitGameRoleData(xmwGameRoleInfo);
        }
    }

    /**
     * Storing the role first is what makes it available to payMethod.
     */
    public void submitGameRoleData(XmwGameRoleInfo xmwGameRoleInfo) {
        this.curRoleInfo = xmwGameRoleInfo;
        //上报给渠道SDK
        submitUxmwExtraData(xmwGameRoleInfo);
        //上报给自有服务端
        subGameRoleToXMW(xmwGameRoleInfo.getDataType(), xmwGameRoleInfo);
    }


    /**
     * Delegates to ADUtil's reward ad, which reports through vxCallback.
     */
    public void showRewardVideoAD(Activity context, String slotId, final XmwIDispatcherCallback vxCallback) {
        xmwShowRewardAd(context, vxCallback);
    }

    public void xmwShowRewardAd(final Activity context, final XmwIDispatcherCallback vxCallback) {
        ADUtil.getInstance().showRewardAd(context, vxCallback);
    }

    public void xmwShowInterstitialAd(final Activity context, final XmwIDispatcherCallback vxCallback) {
        ADUtil.getInstance().showInterst(context, vxCallback);
    }

    public void xmwShowBannerAd(final Activity context, int location, XmwIDispatcherCallback vxCallback) {
        ADUtil.getInstance().showBannerAd(context, location, vxCallback);
    }

    public void CSJADEvent(int isRewardVideo, String slotId, final String event) {

    }

    /**
     * Show and hide go through mHandler so they can be called from any thread; each show creates a
     * new dialog.
     */
    public void progress() {
        mHandler.sendEmptyMessage(5);
    }

    public void disprogress() {
        mHandler.sendEmptyMessage(6);
    }

    /**
     * Main-thread dispatcher: 3 login success, 4 login failure, 5 and 6 show and hide the loading
     * dialog, 35 download progress, 36 download finished, 51 start an order, 99 payment failure, 7
     * update prompt.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // msg.obj is the JSON text with authorization_code built in SubmitAuthTask;
                    // after the login callback the real-name check runs for the UID set in the
                    // same step.
                    String access_token = (String) msg.obj;
                    if (loginCallback != null) {
                        loginCallback.onFinished(0, access_token);
                    }
                    queryAntiAddiction((Activity) mcontext, XmwTimeData.getInstance().UID);
                    break;
                case 4:
                    if (loginCallback != null) {
                        loginCallback.onFinished(99, "");
                    }
                    break;
                case 5:
                    // Blocks the back and search keys and outside touches so the loading dialog
                    // stays until message 6. Pair each 5 with a 6: a second 5 replaces the stored
                    // reference, and only the newer dialog can then be dismissed.
                    alertDialog = new AlertDialog.Builder(mcontext).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                    alertDialog.setCancelable(false);
                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });
                    alertDialog.show();
                    alertDialog.setContentView(Rx.layout.loading_alert);
                    alertDialog.setCanceledOnTouchOutside(false);
                    break;
                case 6:
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    break;
                case 35:
                    // progress runs 0 to 1000, matching the dialog's setMax(1000).
                    updataDialog.setProgress(progress);
                    break;
                case 36:
                    // goInstalled lets the dialog's OK button retry the install; in forced mode
                    // the dialog stays open so the user cannot continue without updating.
                    installApk();
                    goInstalled = true;
                    if (isforce == 0) {
                        if (updataDialog != null) {
                            updataDialog.dismiss();
                        }
                    }
                    break;
                case 51:
                    payUxmw(curPayParams);
                    break;
                case 99:
                    if (curcallback != null) {
                        curcallback.onFinished(99, "支付失败");
                    }
                    break;
                case 7:
                    // msg.obj is the UpdateData built by updataVersion.
                    initalert("更新提示", (UpdateData) msg.obj);
                    break;
            }
        }
    };
    private AlertDialog alertDialog;
    AlertDialog.Builder builder;

    /**
     * Accounts already marked adult by a successful commitAuth are skipped; without preferences
     * the query always runs.
     */
    public void queryAntiAddiction(Activity paramActivity, String accountId) {
        if (rolepreferences != null) {
            if (!rolepreferences.getBoolean(accountId + "_hasAdault", false)) {
                realNameRegister(paramActivity, accountId);
                Log.e("zxy", "查询防沉迷");
            }
        } else {
            realNameRegister(paramActivity, accountId);
        }
    }

    /**
     * Asks the SDK for real-name data. For adults the birth string is the current year minus age
     * followed by "0101": age 20 in year Y gives (Y-20)+"0101". It goes to the iDVerifyCallback
     * held by XmwMatrix.getInstance(), not this object's field, and then to the backend. Minors
     * and failures only log.
     */
    public void realNameRegister(Activity activity, String userID) {
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            /**
             * 成功回调
             * @param isAdult true为成年人，false为未成年人
             * @param age 年龄
             */
            @Override
            public void onGetRealNameInfoSucc(boolean isAdult, int age) {
                if (isAdult) {
                    int birth_year = Calendar.getInstance().get(Calendar.YEAR) - age;
                    String birthdata = birth_year + "0101";
                    if (XmwMatrix.getInstance().iDVerifyCallback != null) {
                        XmwMatrix.getInstance().iDVerifyCallback.onFinished(age, birthdata);
                    }
                    String AuthResult = encodeAuthResult(userID, "", age + "", "yes");
                    new SubmitAuthTask("commitAuth", "", AuthResult, "").execute();
                    Log.e("zxy", "上报");
                } else {
                    Log.e("zxy", "没有实名制");
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Log.e("zxy", "查询失败");
            }
        });
    }

    /*返回字符串格式*/
    private String encodeLoginResult(String authToken) {
        // Body sent as "data" by authxmw, e.g. {"authtoken":"t"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authtoken", authToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /*返回字符串格式*/
    private String encodeAuthResult(String userId, String token, String age, String isAdult) {
        // The token argument is stored under "ids"; realNameRegister passes an empty token.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("ids", token);
            jsonObject.put("age", age);
            jsonObject.put("hasAdault", isAdult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds the device report: event type plus IMEI, OAID, generated id and user agent. price and
     * id are added only when non-empty, and channeljson only for agents containing "huawei" that
     * have a stored value.
     */
    private String encodeReportResult(String eventtype, String price) {
        JSONObject reportjson = new JSONObject();
        try {
            reportjson.put("eventType", eventtype);
            reportjson.put("imei", XmwTimeData.getInstance().IMEI);
            reportjson.put("oaid", XmwTimeData.getInstance().OAID);
            reportjson.put("androidId", XmwTimeData.getInstance().ANDROID_ID);
            reportjson.put("userAgent", XmwTimeData.getInstance().USER_AGENT);
            if (!TextUtils.isEmpty(price)) {
                reportjson.put("price", price);
            }
            if (!TextUtils.isEmpty(xmwId)) {
                reportjson.put("id", xmwId);
            }
            if (XmwTimeData.getInstance().agent_id.contains("huawei")) {
                if (!TextUtils.isEmpty(channeljson)) {
                    reportjson.put("channeljson", channeljson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportjson.toString();
    }


    /**
     * Runs one backend call selected by whichAction in doInBackground, then handles its result on
     * the main thread in onPostExecute: "commitAuth", "loginAuth", "getOrder", or "verifyOrder",
     * which returns "" and does nothing.
     */
    class SubmitAuthTask extends AsyncTask<Void, Void, String> {
        String whichAction;
        String authResult;
        String orderOrSign;
        String loginjson;


        public SubmitAuthTask(String whichAction, String loginjson, String authResult, String orderOrSign) {
            this.whichAction = whichAction;
            this.loginjson = loginjson;
            this.authResult = authResult;
            this.orderOrSign = orderOrSign;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            if (!TextUtils.isEmpty(whichAction) && whichAction.equals("commitAuth")) {
                return commitAuth(authResult);
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("loginAuth")) {
                return authxmw(loginjson);
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("getOrder")) {
                return getOrderOrSign(whichAction);
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("verifyOrder")) {
                return "";
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A "success" status stores <UID>_hasAdault, so queryAntiAddiction skips this account
            // on later logins.
            if (!TextUtils.isEmpty(whichAction) && whichAction.equals("commitAuth")) {
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status", "");
                        if (!TextUtils.isEmpty(status) && status.equals("success")) {
                            if (rolepreferences != null) {
                                SharedPreferences.Editor editor = rolepreferences.edit();
                                editor.putBoolean(XmwTimeData.getInstance().UID + "_hasAdault", true);
                                editor.commit();
                            }
                            Log.e("zxy", "上报success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("loginAuth")) {
                // authorization_code is required: getString throws when it is absent, and that
                // failure or an empty response posts message 4. id defaults to 0 and becomes "0".
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String access_token = json.getString("authorization_code");
                        String id = String.valueOf(json.optInt("id", 0));
                        XmwTimeData.getInstance().account = json.optString("account", "");
                        xmwAccount = XmwTimeData.getInstance().account;
                        xmwId = id;
                        XmwTimeData.getInstance().UID = id;
                        XmwTimeData.getInstance().sdkUserId = json.optString("uid", "");
                        // Only the authorization code is passed on to loginCallback, wrapped again
                        // as JSON.
                        JSONObject obj = new JSONObject();
                        obj.put("authorization_code", access_token);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = obj.toString();
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(4);
                    }
                } else {
                    Log.e("XMW_Clean", "登录验证失败");
                    mHandler.sendEmptyMessage(4);
                }
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("getOrder")) {
                // The order response goes straight to realpay, which is where an empty response
                // becomes a payment failure.
                realpay(result);
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("verifyOrder")) {

            }
        }
    }

    /**
     * Posts the login JSON with the channel app id and name; any exception returns "", which
     * onPostExecute turns into message 4.
     */
    public String authxmw(String paramString) {
        try {
            HashMap params = new HashMap();
            params.put("appid", Channel_APPID);
            params.put("rsdk", RSDK_CHANNEL_NAME);
            params.put("data", paramString);
            String result = UxmwHttpUtils.httpPost("http://rsdk.gamesdk.example/oauth2" + "/authorize", params);
            Log.d("UxmwSDK", "auth sent");
            return result;
        } catch (Exception e) {
            Log.e("UxmwSDK", "uxmwserver auth exception.", e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts the real-name JSON; failures return "", which onPostExecute ignores.
     */
    public String commitAuth(String paramString) {
        try {
            HashMap params = new HashMap();
            params.put("appid", Channel_APPID);
            params.put("rsdk", RSDK_CHANNEL_NAME);
            params.put("data", paramString);
            return UxmwHttpUtils.httpPost("http://rsdk.gamesdk.example/certification", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Requests a signed order. serial and cpOrderNumber are both the XMW order id, the amount is
     * in fen (price 6 gives "600"), and cpId comes from the VivoCpId metadata. Exceptions return
     * "", which realpay reports as failure.
     */
    public String getOrderOrSign(String paramString) {
        try {
            HashMap params = new HashMap();
            params.put("appid", Channel_APPID);
            params.put("rsdk", RSDK_CHANNEL_NAME);
            params.put("serial", curPayParams.getXmwOrderId());
            params.put("data", paramString);
            params.put("cpId", Channel_APPKEY);
            params.put("cpOrderNumber", curPayParams.getXmwOrderId());
            params.put("orderAmount", (curPayParams.getPrice() * 100) + "");
            params.put("orderTitle", curPayParams.getProductName());
            params.put("orderDesc", curPayParams.getProductDesc());
            params.put("extInfo", "http://rsdk.gamesdk.example/notification/vivo_" + "2.2.41");
            params.put("action", orderAction);
            if (orderAction.equals("verifyOrder")) {

                params.put("orderNumber", vivoOrderNumber);
                params.put("version", "1.0.0");
            }
            String result = UxmwHttpUtils.httpPost("http://rsdk.gamesdk.example/order", params);
            Log.d("UxmwSDK", "data:" + paramString);
            return result;
        } catch (Exception e) {
            Log.e("UxmwSDK", "uxmwserver auth exception.", e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts the role to the backend on a new thread: types 2 and 3 use "/games/login_role" and any
     * other type uses "/games/upgrade". The account stays null until a login response has set
     * xmwAccount.
     */
    public void subGameRoleToXMW(final int type, final XmwGameRoleInfo xmwGameRoleInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String action = "/games/login_role";
                if (xmwGameRoleInfo.getDataType() != 2 && xmwGameRoleInfo.getDataType() != 3) {
                    action = "/games/upgrade";
                }
                Map<String, String> params = new HashMap<>();
                params.put("client_id", XmwTimeData.getInstance().OAppId);
                params.put("account", xmwAccount);
                params.put("accountid", xmwGameRoleInfo.getRoleId());
                params.put("serverid", xmwGameRoleInfo.getServerId());
                params.put("servername", xmwGameRoleInfo.getServerName());
                params.put("rolename", xmwGameRoleInfo.getRoleName());
                params.put("rolelv", xmwGameRoleInfo.getRoleLevel() + "");
                params.put("rolevip", xmwGameRoleInfo.getVip());
                params.put("gold", xmwGameRoleInfo.getGold() + "");
                params.put("diamond", xmwGameRoleInfo.getDiamond() + "");
                params.put("profession", xmwGameRoleInfo.getProfessionName());
                String resultstring = UxmwHttpUtils.httpPost(XmwTimeData.getInstance().ahost + action, params);
                if (resultstring != null && !resultstring.equals("")) {
                    try {
                        JSONObject json = new JSONObject(resultstring);
                        String status = json.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("success")) {

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void closeXmw(final Context currentcontext) {
    }

    public void xmwEventToEs(String eventName, String evenData) {

    }

    /**
     * Compares the main Looper's thread with the current thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Math.random() lies in [0,1), so each character is 'A' plus 0 to 25, always an uppercase
     * letter; ten of them are returned.
     */
    public String getRondomabc() {
        String abc = "";
        for (int i = 0; i < 10; i++)
            abc += (char) (Math.random() * 26 + 'A');
        return abc;
    }

    public void xmwShareContent(int type, String url, String title, String des, String imgUrl) {

    }

    public void xmwShareImage(int type, String path, String imgName) {
    }

    /**
     * Does not read the system ANDROID_ID. It returns the cached value, otherwise the stored
     * XMW_ANDROID_ID, otherwise a new value made of milliseconds and random letters, which is
     * persisted when the preference file is open.
     */
    public String getaid(Context paramContext) {
        if (TextUtils.isEmpty(XmwTimeData.getInstance().ANDROID_ID)) {
            if (channlesharedPreferences != null) {
                String aid = channlesharedPreferences.getString("XMW_ANDROID_ID", "");
                if (TextUtils.isEmpty(aid)) {
                    aid = (System.currentTimeMillis() + getRondomabc());
                    XmwTimeData.getInstance().ANDROID_ID = aid;
                    channlesharedPreferences.edit().putString("XMW_ANDROID_ID", aid).commit();
                } else {
                    XmwTimeData.getInstance().ANDROID_ID = aid;
                }
            } else {
                String aid = (System.currentTimeMillis() + getRondomabc());
                XmwTimeData.getInstance().ANDROID_ID = aid;
            }
        }
        return XmwTimeData.getInstance().ANDROID_ID;
    }

    public void doQueryOrderState(String myorder) {

    }

    public String getSys() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Reuses the shared builder, so each call replaces title, message and buttons. The settings
     * button starts the app-details screen for a result, which comes back to onActivityResult with
     * code; the other button ends the process. Nothing shows before initxmw creates the builder.
     */
    public void goSetting(String title, String msg, final int code) {
        if (builder != null) {
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mcontext.getPackageName(), null);
                    intent.setData(uri);
                    try {
                        ((Activity) mcontext).startActivityForResult(intent, code);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    System.exit(0);
                }
            });
            builder.show();
        }
    }

    public final int INSTALL_REQUEST_CODE = 1865566;
    public final int WRITE_REQUEST_CODE = 1865577;

    /**
     * The host activity must forward its results. INIT_IMEI_CODE retries initialization once both
     * permissions are granted, or shows the settings dialog again; INSTALL_REQUEST_CODE retries
     * the install; WRITE_REQUEST_CODE retries the download.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("XMW_Clean", "onActivityResult()");
        switch (requestCode) {
            case INIT_IMEI_CODE:
                if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.READ_PHONE_STATE)) {
                    initReadIMEICount = 0;
                    initXMWRealAndGetOaid(mcontext);
                } else {
                    goSetting("权限申请", "没有会影响到游戏运行，请在设置权限中给予存储和读取设备状态信息权限", INIT_IMEI_CODE);
                }
                break;
            case INSTALL_REQUEST_CODE:
                installApk();
                break;
            case WRITE_REQUEST_CODE:
                downloadApk();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the default when the text is empty or not an integer: ("12", 0) gives 12, and ("x",
     * 0) or (null, 0) gives 0.
     */
    public int stringToInt(String thestring, int rlt) {
        if (!TextUtils.isEmpty(thestring)) {
            try {
                rlt = Integer.parseInt(thestring);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rlt;
    }

    /**
     * On a background thread, fetches the latest version info for this client and agent. An update
     * is offered through message 7 when the server's gameversion or sdkversion is higher, e.g.
     * server 12 against local versionCode 11. isforce is stored for the dialog and download code.
     */
    public void updataVersion(final String oappid, final String agentid, final int versioncode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("client_id", oappid);
                params.put("agent_id", agentid);
                String versionResult = UxmwHttpUtils.httpGet(versionUrl, params);
                if (versionResult != null && !versionResult.equals("")) {
                    try {
                        JSONObject json = new JSONObject(versionResult);
                        int gameversion = Integer.parseInt(json.optString("gameversion", "0"));
                        int sdkVersion = json.optString("sdkversion", "0") == null ? 0 : Integer.parseInt(json.optString("sdkversion", "0"));
                        isforce = json.optInt("force", 0);
                        System.out.println("gameversion:" + gameversion + " Version:" + versioncode);
                        System.out.println("sdkversion:" + sdkVersion + " sdkVersion:" + XmwTimeData.getInstance().SDKVersion);
                        if (gameversion > versioncode || sdkVersion > XmwTimeData.getInstance().SDKVersion) {
                            UpdateData updateData = new UpdateData();
                            updateData.setContent(json.optString("description", ""));
                            updateData.setUrl(json.optString("url", "http://dl.gamesdk.example/game.apk"));
                            updateData.setIsforce(isforce);
                            Message message = new Message();
                            message.what = 7;
                            message.obj = updateData;
                            mHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Without storage permission, offers a browser download and ends the app. Otherwise a
     * non-cancelable dialog either starts the in-app download or, on "later", closes the dialog
     * for optional updates and goes home and ends the process for forced ones.
     */
    public void initalert(String title, final UpdateData updateData) {
        if (!DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showOtherDown(mcontext, "温馨提示", "游戏有新版本,去浏览器下载最新包,下载完需要您手动安装啦!", "现在就去", "退出游戏", updateData.getUrl());
        } else {
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(mcontext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            alertbuilder.setCancelable(false);
            alertbuilder.setTitle(title);
            alertbuilder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isdown = true;
                    updataurl = updateData.getUrl();
                    showDownloadDialog();
                    dialog.dismiss();
                }
            });
            alertbuilder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (updateData.getIsforce() == 0) {
                        dialog.dismiss();
                    } else {
                        closeXmw(mcontext);
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mcontext.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            if (updateData != null) {
                alertbuilder.setMessage(updateData.getContent());
            }
            alertbuilder.create().show();

        }
    }


    public String apkname = "xmw_updataapk.apk";
    public String mSavePath;
    public String updataurl = "";
    public int progress;
    public boolean cancelUpdate = false;
    private int isforce = 0;
    public boolean isdown = false;
    private boolean goInstalled = false;
    /**
     * Built once at construction from ahost as it was then; changing ahost afterwards does not
     * change this URL.
     */
    public String versionUrl = XmwTimeData.getInstance().ahost + "/versions/latest";
    public String eventReportUrl = "http://rsdk.gamesdk.example/report";
    public String fxreportUrl = "http://rsdk.gamesdk.example/fxreport";

    /**
     * Shows a 0 to 1000 progress dialog and starts the download at once. OK installs when the
     * download has finished. In forced mode both buttons send the user home and end the process;
     * otherwise cancel only closes the dialog.
     */
    public void showDownloadDialog() {
        updataDialog = new ProgressDialog(mcontext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        updataDialog.setTitle("正在下载");
        updataDialog.setMessage("请稍候...");
        updataDialog.setCancelable(false);
        updataDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updataDialog.setMax(1000);
        updataDialog.setProgress(0);
        updataDialog.setCanceledOnTouchOutside(false);
        updataDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (goInstalled) {
                            installApk();
                        }
                        if (isforce == 1) {
                            updataDialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mcontext.startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
        updataDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isforce == 1) {
                            updataDialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mcontext.startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            updataDialog.dismiss();
                        }
                    }
                });
        updataDialog.show();
        downloadApk();
    }

    /**
     * The first button opens downUrl in a viewer and ends the process; the second goes home and
     * ends it, so no choice returns to the game.
     */
    public void showOtherDown(final Context context, String title, String msg, String ptext, String ntext, final String downUrl) {
        AlertDialog.Builder downBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        downBuilder.setTitle(title);
        downBuilder.setMessage(msg);
        downBuilder.setCancelable(false);
        downBuilder.setPositiveButton(ptext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        downBuilder.setNeutralButton(ntext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mcontext.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        downBuilder.show();
    }

    /**
     * Without storage permission this requests it under PERMISSIONS_REQUEST_CODE, and
     * onRequestPermissionsResult starts the download thread once it is granted.
     */
    public void downloadApk() {
        if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new downloadApkThread().start();
        } else {
            ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }

    }

    /**
     * Installs only an existing file that passes isSignedAsThisApp. From Android N the file is
     * shared through a FileProvider whose authority is the package name plus ".xmw_file_provider",
     * with read permission granted; older versions use a file URI.
     */
    public void doinstallApk() {
        if (mcontext != null) {
            File apkfile = new File(mSavePath, apkname);
            if (!apkfile.exists() || !isSignedAsThisApp(apkfile)) {
                return;
            }
            Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Uri uriForFile = FileProvider.getUriForFile(mcontext.getApplicationContext(), mcontext.getPackageName() + ".xmw_file_provider", apkfile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Uri uri = Uri.fromFile(apkfile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            mcontext.startActivity(intent);
        }
    }

    /**
     * Only an APK of this package, signed as the installed app, goes to the installer.
     */
    private boolean isSignedAsThisApp(File apkfile) {
        try {
            PackageManager packageManager = mcontext.getPackageManager();
            PackageInfo apkInfo = packageManager.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo selfInfo = packageManager.getPackageInfo(mcontext.getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive that cannot be parsed gives null and fails; otherwise the package name
            // must match and the whole signature arrays must be equal.
            return apkInfo != null && mcontext.getPackageName().equals(apkInfo.packageName) && Arrays.equals(apkInfo.signatures, selfInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * From Android O the app must be allowed to install packages; if not, it shows a toast and
     * requests the permission. onRequestPermissionsResult then installs, or opens the
     * unknown-sources screen, whose result returns here through onActivityResult.
     */
    public void installApk() {
        if (mcontext != null) {
            File apkfile = new File(mSavePath, apkname);
            System.out.println("SavePath:" + mSavePath + "  apkName:" + apkname + " sdkName:" + apkfile.toString());
            if (!apkfile.exists()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean installAllowed = mcontext.getPackageManager().canRequestPackageInstalls();
                if (!installAllowed) {
                    Toast.makeText(mcontext, "升级新版本安装应用需要打开未知来源权限", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, PERMISSIONS_REQUEST_CODE);
                } else {
                    doinstallApk();
                }
            } else {
                doinstallApk();
            }
        }
    }

    /**
     * Takes the last path segment, so ".../dir/game.apk" gives "game.apk"; an empty URL gives the
     * fixed default name.
     */
    public String getApkName(String updataurl) {
        if (updataurl != "") {
            String[] sArray = updataurl.split("/");
            return sArray[sArray.length - 1];
        }
        return "xmwupdata.apk";
    }

    /**
     * Downloads updataurl into the external "download" folder under the name from getApkName and
     * sets apkname, which installApk later reads. Progress is bytes so far over content length
     * times 1000: 512 of 2048 bytes gives 250. The end of the stream posts message 36 to install.
     */
    public class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    // 获取存储卡路径
                    mSavePath = sdpath + "download";
                    URL url = new URL(updataurl);
                    System.out.println("updataurl:" + updataurl);
                    apkname = getApkName(updataurl);
                    // 创建连接
                    HttpURLConnection httpconnection = (HttpURLConnection) url
                            .openConnection();
                    httpconnection.connect();
                    int length = httpconnection.getContentLength();
                    InputStream inputStream = httpconnection.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkfile = new File(mSavePath, apkname);
                    FileOutputStream fos = new FileOutputStream(apkfile);
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int num = inputStream.read(buffer);
                        count += num;
                        // 计算进度条的位置
                        progress = (int) (((float) count / length) * 1000);
                        // 更新进度
                        mHandler.sendEmptyMessage(35);
                        if (num > 0) {
                            // 写入文件
                            fos.write(buffer, 0, num);
                        } else {
                            mHandler.sendEmptyMessage(36);
                            break;
                        }
                        // 取消下载
                        if (cancelUpdate) {
                            break;
                        }
                    }
                    fos.close();
                    inputStream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Optional updates close the progress dialog when the thread ends, even after an
            // error; forced updates keep it open.
            if (isforce == 0) {
                if (updataDialog != null) {
                    updataDialog.dismiss();
                }
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onCreate(Activity activity) {

    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    /**
     * Only the ad helper needs teardown among the lifecycle hooks.
     */
    public void onDestroy(Activity activity) {
        ADUtil.getInstance().onDestroy();
    }

    public void onRestart(Activity activity) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void xmwShowAD(Activity context, int Orient, String slotId, final XmwIDispatcherCallback vxCallback) {

    }

    public void showXMWFloating() {
    }

    public void dismissXMWFloating() {
    }

    /**
     * The host activity must forward permission results. INIT_PER_REQUEST_CODE counts denials,
     * retries initialization once both permissions are granted, and otherwise shows the settings
     * dialog. PERMISSIONS_REQUEST_CODE is dispatched on the first requested permission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("XMW_Clean", "onRequestPermissionsResult()");
        switch (requestCode) {
            case INIT_PER_REQUEST_CODE:
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED)
                            initReadIMEICount++;
                    }
                    if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.READ_PHONE_STATE)) {
                        initXMWRealAndGetOaid(mcontext);
                    } else {
                        if (initReadIMEICount > 0) {
                            goSetting("权限申请", "没有会影响到游戏运行，请在设置权限中给予存储和读取设备状态信息权限", INIT_IMEI_CODE);
                        }
                    }
                }
                break;
            case PERMISSIONS_REQUEST_CODE:
                if (permissions.length > 0) {
                    switch (permissions[0]) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            if (grantResults.length > 0
                                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                new downloadApkThread().start();
                                writeExternalCount = 0;
                            } else {
                                writeExternalCount++;
                                // The first denial gives a count of 1 and asks again; the second
                                // reaches 2 and sends the user to settings, whose result returns
                                // as WRITE_REQUEST_CODE.
                                if (writeExternalCount < 2) {
                                    ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
                                } else {
                                    goSetting("存储权限申请", "该权限会影响到游戏运行，请在设置中给予存储权限", WRITE_REQUEST_CODE);
                                }
                            }
                            break;
                        case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                            if (grantResults.length > 0
                                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                doinstallApk();
                                installPermissionCount = 0;
                            } else {
                                // A denied install permission opens the unknown-sources screen for
                                // this package; its result returns as INSTALL_REQUEST_CODE and
                                // retries installApk.
                                Uri packageURI = Uri.parse("package:" + mcontext.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                ((Activity) mcontext).startActivityForResult(intent, INSTALL_REQUEST_CODE);
                            }
                            break;

                    }
                }
                break;
        }
    }


    public int writeExternalCount = 0;
    public int installPermissionCount = 0;

    public void onNewIntent(Intent intent) {
        if (intent != null) {
            Log.e("XMW_Clean", "onNewIntent()");
        }
    }

    public void showTTAD(int isRewardVideo, String slotId, final String event, final XmwIDispatcherCallback vxCallback) {
        // Reports a random code from 0 to 5, as nextInt(6) excludes 6.
        int rewardCount = new Random().nextInt(6);
        vxCallback.onFinished(rewardCount, "广告回调");
    }

    private String channeljson = "";

    /**
     * Only for agents containing "huawei": opens the preference file if needed and loads
     * channeljson, returning true; other agents get false and nothing is loaded.
     */
    public boolean getChannleJson(Context con) {
        if (XmwTimeData.getInstance().agent_id.contains("huawei")) {
            if (channlesharedPreferences == null) {
                channlesharedPreferences = con.getSharedPreferences("auth_submit", Context.MODE_PRIVATE);
            }
            if (channlesharedPreferences != null) {
                channeljson = channlesharedPreferences.getString("channeljson", "");
            }
            return true;
        }
        return false;
    }

    /**
     * Agents containing "huawei" are skipped because initUxmwSDK sends their activation report
     * after loading channeljson.
     */
    public void activefxReport() {
        if (!XmwTimeData.getInstance().agent_id.contains("huawei")) {
            fxReport(encodeReportResult("active", ""));
        }
    }

    /**
     * Posts the report on a new thread with the channel app id and name; the response is only
     * logged.
     */
    public void fxReport(final String jsondata) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", Channel_APPID);
                params.put("rsdk", RSDK_CHANNEL_NAME);
                params.put("data", jsondata);
                String resultstring = UxmwHttpUtils.httpPost(fxreportUrl, params);
                if (resultstring != null && !resultstring.equals("")) {
                    Log.e("zxy", "fxReportResult:" + resultstring);
                }
            }
        }).start();
    }

    /**
     * Sends an event only for agents containing "huawei" and only with a non-empty cjson, posting
     * the backend id, event type, channel JSON and price on a new thread; other calls do nothing.
     */
    public void eventReport(final String eventtype, final String cjson, final String price) {
        if (XmwTimeData.getInstance().agent_id.contains("huawei")) {
            if (!TextUtils.isEmpty(cjson)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("appid", Channel_APPID);
                        params.put("rsdk", RSDK_CHANNEL_NAME);
                        params.put("id", xmwId);
                        params.put("eventtype", eventtype);
                        params.put("channeljson", cjson);
                        params.put("price", price);
                        String resultstring = UxmwHttpUtils.httpPost(eventReportUrl, params);
                        if (resultstring != null && !resultstring.equals("")) {
                            Log.e("zxy", "reportResult:" + resultstring);
                        }
                    }
                }).start();
            }
        }

    }


}
