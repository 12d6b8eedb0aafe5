package com.galvovex.ynzxb.memberCenter.beans;

/** The signed-in user as the server answers it; the app keeps it as JSON in the cache ("login"). */
public class Account {
    public int uid;
    public String userID;
    public String nickName;
    public String faceUrl;
    public String mobile;
    public int uType;
    public int scores;
    public int inviteNum;
    public String inviteCode;
    public int userGroupID;
    public boolean isSuccess;
    public boolean isFirstRegister;

    public int getuType() {
        return uType;
    }

    public String getMobile() {
        return mobile;
    }

    /** The argument that the page's userLogout function takes for this user id. */
    public static String userLogout(String userId) {
        return "{\"uid\":\"" + (userId == null ? "" : userId) + "\"}";
    }
}
