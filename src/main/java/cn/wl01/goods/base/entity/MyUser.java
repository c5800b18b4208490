/*
 * User settings holder. isFirstLogin and voice both default to true, and userInfo stays null until
 * setUserInfo is called.
 */
package cn.wl01.goods.base.entity;

/**
 *
 * 用户对象
 */
public class MyUser {
    private boolean isFirstLogin = true;
    private boolean voice = true;

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
