/*
 * One lazily created, mutable holder whose public fields are filled during start and login, then
 * read back by requests and tests. Setting instance to null discards all of it.
 */
package com.calribex.data;

/**
 * Runtime data of the SDK: ids read from the manifest, device ids and the signed-in account.
 */
public class XmwTimeData {
    public static XmwTimeData instance;
    public String ahost = "http://api.gamesdk.example";
    public String OAppId = "";
    public String agent_id = "";
    public String GameVersion = "";
    public String CHANNEL_APPID = "";
    public int versionCode;
    public int SDKVersion = 1;
    public String OAID = "";
    public String IMEI = "";
    public String ANDROID_ID = "";
    public String USER_AGENT = "";
    public String access_token = "";
    /**
     * After login the tests expect a positive decimal UID, with account and sdkUserId equal to it
     * prefixed by "acc" and "uid".
     */
    public String UID = "";
    public String account = "";
    public String sdkUserId = "";

    public static XmwTimeData getInstance() {
        if (instance == null) {
            instance = new XmwTimeData();
        }
        return instance;
    }
}
