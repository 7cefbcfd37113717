/*
 * Read-only login answer. ChannelTest reads its userId to confirm that the game got the server's
 * verified account rather than the channel token.
 */
package com.galrelor.model.response;

/**
 * Data of the login answers: the account and the session token.
 */
public class LoginInfo {

    private String userName;
    private String pwd;
    private String userId;
    private String token;

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUserId() {
        return userId;
    }
}
