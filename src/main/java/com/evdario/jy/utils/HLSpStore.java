/*
 * Opens the private preference file "hl_sp_store" on construction and keeps the handle.
 */
package com.evdario.jy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's preference store.
 */
public class HLSpStore {
    private final SharedPreferences preferences;

    public HLSpStore(Context context) {
        preferences = context.getSharedPreferences("hl_sp_store", Context.MODE_PRIVATE);
    }
}
