/* Stand-in for the vivo union SDK (sign-in and billing), which no registry serves. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the game hands it and plays one stand-in vivo account. The public fields are the
 * stand-in device's state: the account that signs in, and what a test sets for the next login or
 * payment. Billing answers unpaid unless a test sets payNextOrder.
 */
public class VivoUnionSDK {
    public static String appId;
    public static VivoAccountCallback accountCallback;
    public static MissOrderEventHandler missOrderHandler;
    public static boolean privacyAgreed;
    public static String signedInOpenId;

    public static String accountName = "vivo_player";
    public static String openId = "open_1";
    public static boolean adult = true;
    public static int age = 30;
    public static boolean cancelNextLogin;
    public static boolean payNextOrder;
    public static final Map<String, List<OrderResultInfo>> missedOrders = new HashMap<>();
    public static final List<String> completedOrders = new ArrayList<>();
    public static final List<VivoRoleInfo> reportedRoles = new ArrayList<>();
    private static int transCount;

    public static void initSdk(Context context, String id, boolean debug, VivoConfigInfo configInfo) {
        appId = id;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    /**
     * Signs the stand-in account in, with a token that stands for that account, or reports a
     * cancel when a test asked for one.
     */
    public static void login(Activity activity) {
        if (cancelNextLogin) {
            cancelNextLogin = false;
            accountCallback.onVivoAccountLoginCancel();
            return;
        }
        signedInOpenId = openId;
        accountCallback.onVivoAccountLogin(accountName, openId, "token_" + openId);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (signedInOpenId == null) {
            callback.onGetRealNameInfoFailed();
        } else {
            callback.onGetRealNameInfoSucc(adult, age);
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payNextOrder && signedInOpenId != null) {
            payNextOrder = false;
            transCount++;
            callback.onVivoPayResult(0, new OrderResultInfo("vivo_trans_" + transCount, payInfo.cpOrderNo));
        } else {
            callback.onVivoPayResult(-1, new OrderResultInfo("", payInfo.cpOrderNo));
        }
    }

    /** Hands the missed-order handler the orders left for that account, once. */
    public static void queryMissOrderResult(String id) {
        List<OrderResultInfo> orders = missedOrders.remove(id);
        if (orders != null && !orders.isEmpty() && missOrderHandler != null) {
            missOrderHandler.process(orders);
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        completedOrders.addAll(transNos);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        reportedRoles.add(roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }
}
