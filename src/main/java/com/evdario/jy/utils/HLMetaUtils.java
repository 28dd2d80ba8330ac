/*
 * One shared reader over the application's manifest meta-data bundle. Until initContext succeeds
 * the bundle is empty, so every read gives "" or false.
 */
package com.evdario.jy.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data. initContext must be called first.
 */
public class HLMetaUtils {
    private static HLMetaUtils instance;
    private Bundle metaData = new Bundle();

    public static HLMetaUtils getInstance() {
        if (instance == null) {
            instance = new HLMetaUtils();
        }
        return instance;
    }

    public void initContext(Context context) {
        try {
            // A manifest without meta-data yields null, which is skipped so the empty bundle
            // stays.
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (data != null) {
                metaData = data;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value as text, numbers included; "" when the key is missing.
     */
    public String getMetaString(String key) {
        // Uses get rather than getString, so an integer value such as 1 comes back as "1".
        Object value = metaData.get(key);
        return value == null ? "" : value.toString();
    }

    public boolean getMetaBoolean(String key) {
        // Bundle.getBoolean returns false for a missing key or a value that is not a boolean.
        return metaData.getBoolean(key);
    }
}
