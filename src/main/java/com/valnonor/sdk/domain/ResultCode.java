package com.valnonor.sdk.domain;

/**
 * The pay server's answer: code 1 is success, msg its text.
 */
public class ResultCode {
    public int code;
    public String msg;
}
