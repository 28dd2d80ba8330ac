package com.calribex.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifier helpers: Android ID, a telephony ID with a stored UUID fallback, and a
 * permission check for old and new target SDKs.
 */
public class DeviceUtil {
    public static DeviceUtil instance;

    public static DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    /**
     * 获取安卓id
     */
    public String ANDROIDID(Context context) {
        // Returns an empty string only if the lookup throws; Settings itself can still return
        // null.
        try {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取设备id，取不到时使用保存的或新生成的UUID
     */
    public String IMEI(Context context) {
        // The telephony ID is read only with READ_PHONE_STATE, which is always granted below API
        // 23. If that ID is refused, empty or blank, a stored UUID is reused or a new one saved.
        // This keeps the fallback stable until app data is cleared.
        SharedPreferences deviceuuid = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        String uniquedeviceid = "";
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Apps targeting below API 23 get install-time grants, so PermissionChecker is used to
            // see app-op denials.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    uniquedeviceid = telephonyId(TelephonyMgr);
                }
            } else {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                    uniquedeviceid = telephonyId(TelephonyMgr);
                }
            }
        } else {
            uniquedeviceid = telephonyId(TelephonyMgr);
        }
        if (TextUtils.isEmpty(uniquedeviceid) || TextUtils.isEmpty(uniquedeviceid.trim())) {
            if (TextUtils.isEmpty(deviceuuid.getString("device_id", null))
                    || deviceuuid.getString("device_id", null).equals("               ")) {
                uniquedeviceid = UUID.randomUUID().toString();
            } else {
                uniquedeviceid = deviceuuid.getString("device_id", null);
            }
            // Only the fallback is stored, never a real telephony ID. commit writes synchronously
            // before returning.
            deviceuuid.edit().putString("device_id", uniquedeviceid).commit();
        }

        return uniquedeviceid;
    }

    /**
     * The telephony ID, or "" where the system refuses it, as Android 10 and later do for apps
     * targeting them.
     */
    private String telephonyId(TelephonyManager tm) {
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 判断是否有权限
     */
    public boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                //targetSdkVersion >= Android M, we can
                //use ContextCompat#checkSelfPermission
                result = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                //targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    /**
     * 获取imei码方法
     */
    public String creatIMEI(Context context) {
        // Returns "0" when the permission or telephony manager is missing, or when the ID is refused,
        // empty or the text "null".
        String imei = "0";
        boolean isReadPhone = selfPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
        if (isReadPhone) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (TextUtils.isEmpty(telephonyId(tm)) || telephonyId(tm).equalsIgnoreCase("null")) {
                    imei = "0";
                } else {
                    imei = telephonyId(tm);
                }
            }
        }
        return imei;
    }

}
