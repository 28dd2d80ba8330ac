/*
 * One order's payment details as passed on to the channel: the order ids, a whole-yuan price, the
 * product text and the buying role. Only xmwOrderId, price, productName and productDesc can be
 * read back; the other fields have setters only.
 */
package com.calribex.model;

/**
 * Payment parameters of one order; price is in yuan.
 */
public class XmwPayParams {
    private String xmwOrderId;
    /**
     * Whole yuan as int, so a fractional amount such as 6.5 cannot be held. The back-end order
     * request itself carries the amount multiplied by 100.
     */
    private int price;
    private String productId;
    /**
     * The game's own order id, kept apart from xmwOrderId.
     */
    private String cpOrderId;
    private String productName;
    private String productDesc;
    private String extension;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;

    public String getXmwOrderId() {
        return xmwOrderId;
    }

    public void setXmwOrderId(String xmwOrderId) {
        this.xmwOrderId = xmwOrderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
