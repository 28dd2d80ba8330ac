/* Stand-in for the vivo union SDK (sign-in and billing), which no registry serves. */
package com.vivo.unionsdk.open;

/** One paid order: vivo's trans no and the game's cpOrderNo. */
public class OrderResultInfo {
    private final String transNo;
    private final String cpOrderNumber;

    public OrderResultInfo(String transNo, String cpOrderNumber) {
        this.transNo = transNo;
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }
}
