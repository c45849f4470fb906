/*
 * Pairs a code with its message. Both are public and set by the constructor.
 */
package com.galrenex.leto.game.base.bean;

public class LoginErrorMsg {
    public String code;
    public String msg;
    public LoginErrorMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
