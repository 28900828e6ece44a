/*
 * Wraps the server's mobile HTTP endpoints as static asynchronous calls. Each method builds a GET
 * URL from API_URL, an endpoint name and URL-encoded query parameters, sends it through
 * OkHttpUtil.get, and reports back through a listener. Login parses the JSON reply itself and maps
 * it to LoginListener success or failure. Every other method hands the raw response text to
 * DataReceiveListener.onSuccess and reports any transport error as onFailed("error"). Some URLs
 * also take the push channel id and current coordinates from Constants and the language from
 * LocaleUtil, all read when the URL is built.
 */
package com.dalvivan.utils;

import com.dalvivan.MyApplication;
import com.dalvivan.R;
import com.dalvivan.listener.DataReceiveListener;
import com.dalvivan.listener.LoginListener;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GoodweAPIs {
    /**
     * API_URL is the prefix of every request here, so changing HOST moves all endpoints at once.
     */
    public static final String HOST = "http://www.pv-monitor.example";
    public static final String API_URL = HOST + "/Mobile/";

    /**
     * Percent-encodes one parameter as UTF-8 form data, so "a b&c" becomes "a+b%26c".
     * String.valueOf makes a null argument encode as the text "null" instead of throwing. Java
     * always supports UTF-8, so the RuntimeException wrap only satisfies the checked exception.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the name, the password, Constants.ChannelId as deviceToken and a constant deviceType,
     * then picks the listener call from the reply's loginFlag. "0" passes userID and roleType to
     * onLoginSuccess, while "1" and "2" pass localized failure strings. A transport error or
     * unparsable JSON both fail with "Network Error!".
     */
    public static void Login(String name, String password, final LoginListener listener) {
        OkHttpUtil.get(API_URL + "LoginForNotification?username=" + encode(name) + "&password=" + encode(password) + "&deviceToken=" + encode(Constants.ChannelId) + "&deviceType=2",
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onLoginFailed("Network Error!");
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (response != null) {
                            try {
                                // A reply that is not a JSON object, or lacks loginFlag, userID or
                                // roleType, throws JSONException from the constructor or getString
                                // and lands in the catch below.
                                JSONObject jo = new JSONObject(response.toString());
                                String loginFlag = jo.getString("loginFlag");
                                if (loginFlag.equals("0")) {
                                    listener.onLoginSuccess(jo.getString("userID"), jo.getString("roleType"));
                                } else if (loginFlag.equals("1")) {
                                    // The message comes from MyApplication's context because the
                                    // callback holds no Context of its own.
                                    listener.onLoginFailed(MyApplication.getContext().getString(R.string.toast_login_user_not_exist));
                                } else if (loginFlag.equals("2")) {
                                    listener.onLoginFailed(MyApplication.getContext().getString(R.string.toast_login_password_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onLoginFailed("Network Error!");
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the stations for userName; the reply text is not parsed here and goes to onSuccess
     * unchanged.
     */
    public static void getMyStationList(String userName, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetMyPowerStationByUser?userName=" + encode(userName),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Takes no parameters, so the URL is the bare endpoint name.
     */
    public static void getMapType(final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetMapType",
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * The query key here is lowercase username, unlike userName in getMyStationList, and each key
     * must stay exactly as written.
     */
    public static void getMapData(String userName, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetMapData?username=" + encode(userName),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Single-station counterpart of getMapData, keyed by stationId instead of a user name.
     */
    public static void getMapDataById(String stationId, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetMapDataByStationId?stationId=" + encode(stationId),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Fetches one station by id and leaves the JSON text for the listener to parse.
     */
    public static void getStationDetail(String stationId, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetMyPowerStationById?stationId=" + encode(stationId),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * The date string is sent in whatever format the caller supplies, only percent-encoded.
     */
    public static void getLineChart(String stationId, String date, final DataReceiveListener listener) {
        // cancelAll runs before get, so the request made next is not among those it acts on.
        OkHttpUtil.cancelAll();
        OkHttpUtil.get(API_URL + "GetPacLineChart?stationId=" + encode(stationId) + "&date=" + encode(date),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * type is an int appended directly as queryType, so it needs no encoding; stationId and date
     * are encoded.
     */
    public static void getBarChart(String stationId, String date, int type, final DataReceiveListener listener) {
        OkHttpUtil.cancelAll();
        OkHttpUtil.get(API_URL + "GetPowerBarChart?stationId=" + encode(stationId) + "&queryType=" + type + "&date=" + encode(date),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Uses the same stationId and date query shape as the two chart calls, and is likewise
     * preceded by cancelAll.
     */
    public static void getEday(String stationId, String date, final DataReceiveListener listener) {
        OkHttpUtil.cancelAll();
        OkHttpUtil.get(API_URL + "GetEDayForMobile?stationId=" + encode(stationId) + "&date=" + encode(date),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Lists the devices of one station by stationId; unlike the chart calls it does not call
     * cancelAll.
     */
    public static void getDeviceList(String stationId, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetMyDeviceListById?stationId=" + encode(stationId),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Sends the sn string under the query key sn.
     */
    public static void getWarrantyMessage(String sn, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "QueryWarrantyMessageForSN?sn=" + encode(sn),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * The query key is UserId with capitals, as in the account and push endpoints below.
     */
    public static void getUserInfo(String userId, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetUserDetail?UserId=" + encode(userId),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Sends all four fields in one GET, each encoded, plus the LocaleUtil language code. That code
     * is only "zh" or "en", so it goes in unencoded.
     */
    public static void setUserInfo(String userId, String name, String password, String email, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "UpdateUserDetail?UserId=" + encode(userId) +
                        "&UserName=" + encode(name) +
                        "&Password=" + encode(password) +
                        "&Email=" + encode(email) +
                        "&Language=" + LocaleUtil.getLocale(),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Sends the bar code, the language and Constants.currentLatitude and currentLongitude. The
     * coordinates are appended by double-to-string conversion, so they read "0.0" until something
     * sets them.
     */
    public static void quickRegister(String barCode, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "OneClickRegister?BarCodeInfo=" + encode(barCode) +
                        "&Language=" + LocaleUtil.getLocale() +
                        "&Latitude=" + Constants.currentLatitude +
                        "&Longitude=" + Constants.currentLongitude,
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Builds the same parameters as quickRegister with an extra leading UserId.
     */
    public static void createPowerStation(String userId, String barCode, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "CreatePowerStation?UserId=" + encode(userId) +
                        "&BarCodeInfo=" + encode(barCode) +
                        "&Language=" + LocaleUtil.getLocale() +
                        "&Latitude=" + Constants.currentLatitude +
                        "&Longitude=" + Constants.currentLongitude,
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Identifies the target by stationId and bar code; unlike the two calls above it sends no
     * coordinates.
     */
    public static void addDevice(String userId, String stationId, String barCode, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "AddDevice?stationId=" + encode(stationId) +
                        "&BarCodeInfo=" + encode(barCode) +
                        "&Language=" + LocaleUtil.getLocale() +
                        "&UserId=" + encode(userId),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Reads the push configuration for userId; each of the three setters below changes one flag of
     * it.
     */
    public static void getPushSettings(String userId, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetPushConfiguration?UserId=" + encode(userId),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * onoff is encoded and sent as given, and this method does not check its value.
     */
    public static void setReceivePush(String userId, String onoff, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "SetPushConfigurationForReceivePushInfo?UserId=" + encode(userId) +
                        "&ReceivePushInfo=" + encode(onoff) +
                        "&Language=" + LocaleUtil.getLocale(),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Same shape as setReceivePush, but writes the ReceivePushExceptionInfo flag.
     */
    public static void setReceiveException(String userId, String onoff, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "SetPushConfigurationForReceivePushExceptionInfo?UserId=" + encode(userId) +
                        "&ReceivePushExceptionInfo=" + encode(onoff) +
                        "&Language=" + LocaleUtil.getLocale(),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * Same shape as setReceivePush, but writes the ReceivePushDailyReportInfo flag.
     */
    public static void setReceiveDailyReport(String userId, String onoff, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "SetPushConfigurationForReceivePushDailyReportInfo?UserId=" + encode(userId) +
                        "&ReceivePushDailyReportInfo=" + encode(onoff) +
                        "&Language=" + LocaleUtil.getLocale(),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }

    /**
     * appName is sent under the query key softwareName.
     */
    public static void getNewVersion(String appName, final DataReceiveListener listener) {
        OkHttpUtil.get(API_URL + "GetNewSoftwareVersion?softwareName=" + encode(appName),
                new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailed("error");
                    }

                    @Override
                    public void onResponse(Object response) {
                        listener.onSuccess(response.toString());
                    }
                });
    }
}
