/* Stand-in for the MSA device-id SDK (OAID), which no registry serves. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return new MainMdidSdk().OnInit(context, listener);
    }
}
