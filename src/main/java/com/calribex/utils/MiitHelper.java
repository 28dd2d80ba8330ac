/*
 * Gets the device's OAID, VAID and AAID through the identifier SDK and passes them to a single
 * static AppIdsUpdater. getDeviceIds stores that listener and then starts the SDK through
 * MdidSdkHelper. The SDK's result callback sends the three ids with the support flag, or sends
 * OnIdsFail(0) when it gets no supplier. The return code of the start call is checked right away:
 * three specific codes are reported as failures, and every code is logged. The listener is static
 * and replaced on each call, so a late result from an earlier call reaches the newest listener.
 */
package com.calribex.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MainMdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper {
    private static AppIdsUpdater idsUpdaterlistener;
    private static MiitHelper miitHelper;

    public MiitHelper() {

    }

    public static MiitHelper getInstance() {
        if (miitHelper == null) {
            miitHelper = new MiitHelper();
        }
        return miitHelper;
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean supported, IdSupplier _supplier) {
                // A null supplier means no ids can be read, so the failure is reported with code
                // 0.
                if (_supplier == null) {
                    if (idsUpdaterlistener != null) {

                        idsUpdaterlistener.OnIdsFail(0);
                    }
                    return;
                }
                String oaid = _supplier.getOAID();
                String vaid = _supplier.getVAID();
                String aaid = _supplier.getAAID();
                if (idsUpdaterlistener != null) {

                    idsUpdaterlistener.OnIdsAvalid(supported, oaid, vaid, aaid);
                }

            }
        });


    }

    private int DirectCall(Context cxt) {
        return new MainMdidSdk().OnInit(cxt, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean supported, IdSupplier _supplier) {

            }
        });
    }

    public void getDeviceIds(Context cxt, AppIdsUpdater _idsUpdater) {
        idsUpdaterlistener = _idsUpdater;
        int _rc = this.CallFromReflect(cxt); //通过反射方式进行接入
        // 这些初始化返回码会作为失败通知监听者
        if (_rc == 1008612) {
            if (idsUpdaterlistener != null) {
                idsUpdaterlistener.OnIdsFail(_rc);
            }
        } else if (_rc == 1008611) {
            if (idsUpdaterlistener != null) {
                idsUpdaterlistener.OnIdsFail(_rc);
            }
        } else if (_rc == 1008615) {
            if (idsUpdaterlistener != null) {
                idsUpdaterlistener.OnIdsFail(_rc);
            }
        }
        Log.d(this.getClass().getSimpleName(), "return value: " + _rc);
    }

    public static interface AppIdsUpdater {
        void OnIdsAvalid(boolean supported, String oaid, String vaid, String aaid);

        void OnIdsFail(int code);
    }
}
