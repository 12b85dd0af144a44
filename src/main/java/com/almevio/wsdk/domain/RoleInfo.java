/*
 * A holder for one game role's data. Every field is a String that starts null and is set and read
 * only through its getter and setter. No value is parsed, checked or derived from another, so
 * levels, power, balance and creation time stay text in whatever form the game supplies.
 */
package com.almevio.wsdk.domain;

/**
 * The game role that the SDK uploads; every value is text.
 */
public class RoleInfo {

    /**
     * No field has a default; an unset value reads back as null.
     */
    private String roleId;
    private String serverId;
    private String serverName;
    private String roleName;
    /**
     * Text, so "10" and "010" are different values here; no numeric range is enforced.
     */
    private String roleLevel;
    private String vipLevel;
    /**
     * partyId and partyName are set separately, and nothing keeps them consistent with each other.
     */
    private String partyId;
    private String partyName;
    private String gameRoleGender;
    /**
     * Stored as given, even when it does not hold a number.
     */
    private String gameRolePower;
    private String professionId;
    private String profession;
    /**
     * A single String; any list structure inside it is up to the caller's format.
     */
    private String friendlist;
    private String partyRoleName;
    /**
     * No date or time format is imposed; the text is kept exactly as set.
     */
    private String roleCreateTime;
    /**
     * Text like the other numeric-looking fields, with no check that it is non-negative.
     */
    private String gameRoleBalance;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGameRoleBalance() {
        return gameRoleBalance;
    }

    public void setGameRoleBalance(String gameRoleBalance) {
        this.gameRoleBalance = gameRoleBalance;
    }
}
