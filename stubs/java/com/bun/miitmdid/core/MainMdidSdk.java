/* Stand-in for the MSA device-id SDK (OAID), which no registry serves. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * The stand-in device keeps its ids in its own preferences, made once. They are reported on a
 * thread of the SDK's own, and 0 is returned.
 */
public class MainMdidSdk {
    public int OnInit(Context context, final IIdentifierListener listener) {
        SharedPreferences device = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        final String oaid = keptId(device, "oaid");
        final String vaid = keptId(device, "vaid");
        final String aaid = keptId(device, "aaid");
        new Thread(() -> listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        })).start();
        return 0;
    }

    private static String keptId(SharedPreferences device, String name) {
        String id = device.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            device.edit().putString(name, id).commit();
        }
        return id;
    }
}
