/*
 * Checks the values the app reads at start-up: the manifest settings in Constants, the logged init
 * result, and the ids and device values in XmwTimeData.
 */
package com.evdario.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calribex.data.XmwTimeData;
import com.evdario.jy.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppTestBase {

    @Test
    public void startReadsManifestAndInitsSdk() {
        assertEquals("channel_demo", Constants.GAME_CHANNEL);
        assertEquals("server_demo", Constants.SERVER_CHANNEL);
        assertEquals("v1.0", Constants.GAME_VERSION);
        assertTrue(Constants.Open_ADEvent);
        assertEquals("", Constants.RegistID);

        // The first MainActivity log line is the init callback, so it must carry code 0.
        assertEquals("init: 0 SDK初始化完成！", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
        XmwTimeData data = XmwTimeData.getInstance();
        assertEquals("client_demo", data.OAppId);
        assertEquals("rsdk_vivo", data.agent_id);
        assertEquals("v1.0.0", data.GameVersion);
        assertEquals("105000001", data.CHANNEL_APPID);
        assertEquals(1, data.versionCode);
        // IMEI is expected to be "0", while ANDROID_ID only has to be non-empty.
        assertEquals("0", data.IMEI);
        assertTrue(data.ANDROID_ID.length() > 0);
    }
}
