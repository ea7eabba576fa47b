/*
 * Plain mutable statics that every screen reads and writes directly, with no accessors or
 * synchronisation. Ad flags start false and ad ids start empty until something assigns them. The
 * two purchase flags are set by InAppUtil.configPurchase: is_purchased from the subscriptions and
 * is_purchased_in_app from the one-time product.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.adx;

/**
 * Ad ids and flags from the ad settings, and the purchase state, shared by every screen.
 */
public class AppConst {
    /**
     * Every flag stays false until assigned, so no ad kind counts as enabled before the settings
     * are applied.
     */
    public static boolean isShowInter = false;
    public static boolean isShowBanner = false;
    public static boolean isShowNative = false;
    public static boolean isAdmob = false;
    public static boolean is_purchased = false;
    public static boolean is_purchased_in_app = false;
    public static boolean isDataLoaded = false;

    public static String id_banner = "";
    public static String id_inter = "";
    public static String id_native = "";
    public static String id_banner_fan = "";
    public static String id_banner_fan_main = "";
    public static String id_banner_fan_server = "";
    public static String id_banner_fan_ip = "";
    public static String id_inter_fan = "";
    public static String id_inter_fan_main = "";
    public static String id_inter_fan_server = "";
    public static String id_inter_fan_load = "";
    public static String id_native_fan = "";
}
