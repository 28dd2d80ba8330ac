/*
 * Resolves resource ids by name at run time through the shared context in conR.
 */
package com.calribex.app.res;

import android.content.Context;

/**
 * Resource holder for the SDK code, which has no R of its own: ids are looked up by name through
 * conR, so conR must be set before a resource is first used.
 */
public class Rx {
    public static Context conR;

    public static final class layout {
        /**
         * Set once, when layout is first loaded; a null conR then fails class initialisation, and
         * an unknown name yields 0.
         */
        public static int loading_alert = conR.getResources().getIdentifier("loading_alert", "layout", conR.getPackageName());
    }
}
