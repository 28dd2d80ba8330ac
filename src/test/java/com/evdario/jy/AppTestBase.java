/*
 * Shared set-up for the app tests. One BackendStandIn server per test class receives all HTTP
 * traffic through the proxy properties, the SDK singletons and VivoUnionSDK's static switches are
 * reset, and MainActivity is built up to resumed. Subclasses drive the SDK through sdk(), wait
 * with await and collect results in Calls.
 */
package com.evdario.jy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.utils.ADUtil;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * Starts the app as the host does (MyApplication, then MainActivity) with the back-end stand-in
 * behind the HTTP proxy settings, and fresh SDK singletons for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendStandIn server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // Port 0 lets the system pick a free port. The server is kept across the tests of a class
        // and stopped in stopServer.
        if (server == null) {
            server = new BackendStandIn(0);
        }
        // Plain-HTTP connections now go through the local server, which therefore sees every
        // back-end request the app makes.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Clearing these statics before the activity starts makes each test begin with fresh SDK
        // state instead of what the previous test left.
        XmwTimeData.instance = null;
        XmwMatrix.instance = null;
        ADUtil.instance = null;
        VivoUnionSDK.signedInOpenId = null;
        VivoUnionSDK.cancelNextLogin = false;
        VivoUnionSDK.payNextOrder = false;
        VivoUnionSDK.completedOrders.clear();
        VivoUnionSDK.reportedRoles.clear();
        // setup runs the activity to resumed, so onCreate has already started SDK init by the time
        // a test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected static XmwMatrix sdk() {
        return XmwMatrix.getInstance();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds. It checks every 10 ms, running queued main-looper work
        // before each check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Records each callback as "code:data". */
    protected static class Calls implements XmwIDispatcherCallback {
        /**
         * Synchronized because callbacks may be added from other threads while the test thread
         * reads the list.
         */
        public final List<String> list = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onFinished(int code, String data) {
            list.add(code + ":" + data);
        }

        public String last() {
            // Null until the first callback, which lets await conditions wait for any answer.
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
    }
}
