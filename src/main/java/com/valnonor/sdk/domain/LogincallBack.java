package com.valnonor.sdk.domain;

/**
 * The signed-in player, as the sign-in service reports it.
 */
public class LogincallBack {
    public String username;
    public String sign;
    public long logintime;
    public int RealNameType;
}
