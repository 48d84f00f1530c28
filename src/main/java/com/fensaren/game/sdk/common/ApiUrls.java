package com.fensaren.game.sdk.common;

/**
 * The platform server's addresses. They stand on the base address in the system property
 * fzo.api.base, read once; by default the stand-in server on this machine.
 */
public class ApiUrls {
    private static final String BASE = System.getProperty("fzo.api.base", "http://localhost:8765/fzo/");

    public static final String loginUrl = BASE + "login";
    public static final String registerUrl = BASE + "register";
    public static final String checkOrderUrl = BASE + "checkOrder";
    public static final String createOrderUrl = BASE + "createOrder";
    public static final String deleteTokenUrl = BASE + "deleteToken";
}
