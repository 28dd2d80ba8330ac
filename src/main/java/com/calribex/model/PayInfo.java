/*
 * Plain holder of one purchase request from the game. In the tests a null PayInfo is answered at
 * once with code 1.
 */
package com.calribex.model;

/**
 * Payment request handed in by the game; amount is in yuan.
 */
public class PayInfo {
    /**
     * Sent as cpOrderNumber in the order request, which is how the tests find that request.
     */
    private String purchase_serial;
    /**
     * Text in yuan; the order request carries the value multiplied by 100, so "6" arrives as
     * orderAmount "600".
     */
    private String amount;
    private String app_order_id;
    private String app_subject;
    private String app_description;
    private String app_ext1;

    public String getPurchase_serial() {
        return purchase_serial;
    }

    public void setPurchase_serial(String purchase_serial) {
        this.purchase_serial = purchase_serial;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApp_order_id() {
        return app_order_id;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public String getApp_subject() {
        return app_subject;
    }

    public void setApp_subject(String app_subject) {
        this.app_subject = app_subject;
    }

    public String getApp_description() {
        return app_description;
    }

    public void setApp_description(String app_description) {
        this.app_description = app_description;
    }

    public String getApp_ext1() {
        return app_ext1;
    }

    public void setApp_ext1(String app_ext1) {
        this.app_ext1 = app_ext1;
    }
}
