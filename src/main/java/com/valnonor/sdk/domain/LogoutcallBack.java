package com.valnonor.sdk.domain;

public class LogoutcallBack {
}
