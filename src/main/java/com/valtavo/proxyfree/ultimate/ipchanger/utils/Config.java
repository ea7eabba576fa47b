package com.valtavo.proxyfree.ultimate.ipchanger.utils;

/**
 * The app's server and the VPN account put on every profile.
 */
public class Config {
    /**
     * Every address of the app's server is built from this one setting.
     */
    public static String SERVER_URL = "https://config.example/";
    /**
     * Like SERVER_URL, these are not final, so assignments made at run time take effect for later
     * use.
     */
    public static String FileUsername = "vpn";
    public static String FilePassword = "vpn";
}
