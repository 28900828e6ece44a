/*
 * Holds three mode codes plus static mutable session fields that any class reads or overwrites
 * directly; GoodweAPIs reads ChannelId and the coordinates when building URLs.
 */
package com.dalvivan.utils;

public class Constants {
    public static final int MODE_QUICK_REGISTER = 0;
    public static final int MODE_CREATE_STATION = 1;
    public static final int MODE_ADD_DEVICE = 2;

    public static String userId = "";
    public static String loginName = "";
    public static String stationId = "";
    public static String stationName = "";
    public static double currentLatitude = 0;
    public static double currentLongitude = 0;
    public static String ChannelId = "";
}
