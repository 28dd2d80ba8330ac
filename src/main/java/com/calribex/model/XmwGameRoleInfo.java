/*
 * Role details in the typed shape passed on to the channel SDK and the back end, with level, gold
 * and diamond as int. One instance describes a single report, told apart by dataType. The fields
 * from partyId on have setters only, so within this class they are write-only.
 */
package com.calribex.model;

/**
 * Role data as reported to the channel SDK and the back end; dataType 2 create, 3 enter, 4 level up.
 */
public class XmwGameRoleInfo {
    /**
     * Only the codes named in the class comment are listed; nothing here checks the value.
     */
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while GameRoleInfo carries the level as text such as "12".
     */
    private int roleLevel;
    private String vip;
    /**
     * Gold and diamond are int, so neither can hold a value above Integer.MAX_VALUE.
     */
    private int gold;
    private int diamond;
    private String professionName;
    private String partyId;
    private String partyName;
    private int roleGender;
    private String power;
    /**
     * No unit is fixed by this class; like roleLevelUpTime, it is set but never read here.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
}
