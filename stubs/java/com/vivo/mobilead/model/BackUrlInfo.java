/* Stand-in for the vivo ad SDK, which no registry serves. */
package com.vivo.mobilead.model;

/** Where the ad's landing page leads back to. */
public class BackUrlInfo {
    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }
}
