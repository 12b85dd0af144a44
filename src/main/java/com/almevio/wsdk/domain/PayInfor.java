/*
 * A holder for one payment order. Every field is a String that starts null and is read and written
 * only through its plain getter and setter. Nothing is checked or converted, so amounts, counts
 * and levels stay text and any parsing falls to whoever reads them.
 */
package com.almevio.wsdk.domain;

/**
 * An order that the game asks the SDK to pay; every value is text.
 */
public class PayInfor {

    /**
     * No field has a default; a value never set reads back as null.
     */
    private String roleId;
    private String serverId;
    private String serverName;
    private String roleName;
    private String userLevel;
    private String vipLevel;
    private String partyName;
    /**
     * Kept exactly as given; nothing here checks that it is unique or non-empty.
     */
    private String cpOrderID;
    /**
     * Text, not a number: "0", "" or "abc" are all stored unchanged, and any range check has to
     * happen where the value is used.
     */
    private String amount;
    /**
     * Independent of amount; nothing here relates count to amount or checks that it is positive.
     */
    private String count;
    private String gameRoleBalance;
    /**
     * Passed through as an opaque string with no format imposed.
     */
    private String extrasParams;
    private String goodsID;
    private String goodsdesc;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGameRoleBalance() {
        return gameRoleBalance;
    }

    public void setGameRoleBalance(String gameRoleBalance) {
        this.gameRoleBalance = gameRoleBalance;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }
}
