/*
 * Process-wide static store for the logged-in user and the game role; no instance holds its own
 * values. The bridge's loginCallback fills uid, site code, t and c from the page's cache info, and
 * onXqbResponse reads uid for the loginSuccess analytics event. Every field starts as an empty
 * string, so the getters return "" rather than null until a setter is given null. Server and role
 * fields change only through their setters.
 */
package com.telsalin.sdk.model;

public class UserInfoEntity {
    public static String sServerID = "";        //用户游戏服务器ID
    public static String sServerName = "";      //用户游戏服务器名称
    public static String sRoleName = "";        //用户游戏角色名称
    public static String sRoleId = "";          //用户游戏角色ID
    public static String sRoleLevel = "";       //用户游戏角色等级
    public static String sRoleCoin = "";        //用户游戏角色金币数量
    public static String sGameCode = "";        //游戏code
    public static String sSiteCode = "";        //siteCode

    /**
     * loginCallback sets these from toCacheInfo's ck, t and passport respectively.
     */
    public static String sC = "";
    public static String sT = "";
    public static String sUid = "";

    /**
     * Writes sServerID, but its getter is getServerCode, so "server code" and server ID refer to
     * the same value here.
     */
    public static void setServerCode(String serverID) {
        UserInfoEntity.sServerID = serverID;
    }

    public static void setServerName(String serverName) {
        UserInfoEntity.sServerName = serverName;
    }

    public static void setRoleName(String roleName) {
        UserInfoEntity.sRoleName = roleName;
    }

    public static void setRoleId(String roleId) {
        UserInfoEntity.sRoleId = roleId;
    }

    public static void setRoleLevel(String roleLevel) {
        UserInfoEntity.sRoleLevel = roleLevel;
    }

    public static void setRoleCoin(String roleCoin) {
        UserInfoEntity.sRoleCoin = roleCoin;
    }

    public static void setGameCode(String gameCode) {
        UserInfoEntity.sGameCode = gameCode;
    }

    public static String getServerCode() {
        return sServerID;
    }

    public static String getServerName() {
        return sServerName;
    }

    public static String getRoleName() {
        return sRoleName;
    }

    public static String getRoleId() {
        return sRoleId;
    }

    public static String getRoleLevel() {
        return sRoleLevel;
    }

    public static String getRoleCoin() {
        return sRoleCoin;
    }

    public static String getGameCode() {
        return sGameCode;
    }

    public static String getSiteCode() {
        return sSiteCode;
    }

    public static void setSiteCode(String siteCode) {
        UserInfoEntity.sSiteCode = siteCode;
    }


    public static String getC() {
        return sC;
    }

    public static void setC(String c) {
        UserInfoEntity.sC = c;
    }

    public static String getT() {
        return sT;
    }

    public static void setT(String t) {
        UserInfoEntity.sT = t;
    }

    public static String getUid() {
        return sUid;
    }

    public static void setUid(String uid) {
        UserInfoEntity.sUid = uid;
    }

    /**
     * An instance method that prints only static fields, so every instance prints the same values.
     */
    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "sServerID='" + sServerID + '\'' +
                ", sServerName='" + sServerName + '\'' +
                ", sRoleName='" + sRoleName + '\'' +
                ", sRoleId='" + sRoleId + '\'' +
                ", sRoleLevel='" + sRoleLevel + '\'' +
                ", sRoleCoin='" + sRoleCoin + '\'' +
                ", sGameCode='" + sGameCode + '\'' +
                ", sSiteCode='" + sSiteCode + '\'' +
                ", sC='" + sC + '\'' +
                ", sT='" + sT + '\'' +
                ", sUid='" + sUid + '\'' +
                '}';
    }
}
