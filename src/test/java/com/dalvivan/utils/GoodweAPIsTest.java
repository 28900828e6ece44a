/*
 * Exercises GoodweAPIs end to end over HTTP against a local MonitorServer. The @BeforeClass method
 * starts that server once and routes the app's traffic to it through the http.proxy system
 * properties. await then waits for a listener to fill a one-slot array, running posted main-looper
 * tasks by hand. call and answer wrap a DataReceiveListener into a string or a JSONObject, and
 * login reduces a LoginListener outcome to the user id or the message. All tests share one server,
 * so accounts and settings changed by one test remain for the rest.
 */
package com.dalvivan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvivan.MyApplication;
import com.dalvivan.R;
import com.dalvivan.listener.DataReceiveListener;
import com.dalvivan.listener.LoginListener;
import com.dalvivan.stub.MonitorServer;
import com.squareup.okhttp.ConnectionPool;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class GoodweAPIsTest {
    /**
     * A day two months back lies after the demo station's creation and wholly in the past, so its
     * power curve and its whole month of bars are filled rather than zero.
     */
    private static final String DAY = LocalDate.now().minusMonths(2).toString();

    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        // A proxy port that is already set is kept, and no server is started here.
        if (System.getProperty("http.proxyPort") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            // Port 0 lets the system choose a free port. Plain HTTP from the app's client then
            // goes through this server as a proxy, and the server answers the /Mobile/ calls
            // itself.
            System.setProperty("http.proxyPort", String.valueOf(new MonitorServer(0).port()));
        }
    }

    /**
     * Passes a one-slot array to the call and then loops. Each pass checks the deadline, sleeps 1
     * ms and idles the main looper, until a callback fills the slot.
     */
    private static String await(Consumer<String[]> call) {
        String[] result = new String[1];
        call.accept(result);
        // Results are posted to the main looper, which under Robolectric runs queued tasks only
        // when idled, so without the idle() step the slot would never be filled.
        for (long end = System.currentTimeMillis() + 20000; result[0] == null; shadowOf(Looper.getMainLooper()).idle()) {
            // Fails with "no answer" after 20 seconds instead of hanging the run.
            assertTrue("no answer", System.currentTimeMillis() < end);
            LockSupport.parkNanos(1000000);
        }
        return result[0];
    }

    private static String call(Consumer<DataReceiveListener> api) {
        return await(result -> api.accept(new DataReceiveListener() {
            @Override
            public void onSuccess(String data) {
                // Success must be delivered on the main thread, where the app would update its
                // views.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result[0] = data;
            }

            @Override
            public void onFailed(String message) {
                // A failure is turned into text, so the test's assertion shows the failure instead
                // of the test waiting for a success that never comes.
                result[0] = "failed: " + message;
            }
        }));
    }

    private static JSONObject answer(Consumer<DataReceiveListener> api) throws JSONException {
        return new JSONObject(call(api));
    }

    /**
     * Returns the user id on success or the failure message, so both outcomes can be compared as
     * strings.
     */
    private static String login(String name, String password) {
        return await(result -> GoodweAPIs.Login(name, password, new LoginListener() {
            @Override
            public void onLoginSuccess(String userId, String roleType) {
                result[0] = userId;
            }

            @Override
            public void onLoginFailed(String message) {
                result[0] = message;
            }
        }));
    }

    @Test
    public void signIn() throws Exception {
        // demo/demo123 is the seeded account with user id 1. An unknown name and a wrong password
        // must map to two distinct localized messages.
        assertEquals("1", login("demo", "demo123"));
        assertEquals(MyApplication.getContext().getString(R.string.toast_login_user_not_exist), login("nobody", "demo123"));
        assertEquals(MyApplication.getContext().getString(R.string.toast_login_password_error), login("demo", "wrong"));
        String port = System.getProperty("http.proxyPort");
        // Two broken endpoints must both give "Network Error!": a server that answers 200 with no
        // body, and port 1, where no listener is expected.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> {
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        empty.start();
        try {
            for (String other : new String[]{String.valueOf(empty.getAddress().getPort()), "1"}) {
                System.setProperty("http.proxyPort", other);
                // Otherwise a pooled connection to the previous proxy could be reused, and the new
                // port would never be tried.
                ConnectionPool.getDefault().evictAll();
                assertEquals("Network Error!", login("demo", "demo123"));
            }
        } finally {
            // Restores the working proxy port for later tests, even when an assertion above fails.
            System.setProperty("http.proxyPort", port);
            empty.stop(0);
        }
    }

    @Test
    public void stationsAndMap() throws Exception {
        // The seeded user takes id 1 and its station id 2 from the server's single counter. Its
        // bar code 5000SN0001 starts with 5000 W, which gives a capacity of 5.0 kW.
        assertEquals("2", new JSONArray(call(l -> GoodweAPIs.getMyStationList("demo", l))).getJSONObject(0).getString("stationId"));
        assertEquals(5.0, answer(l -> GoodweAPIs.getStationDetail("2", l)).getDouble("capacity"), 0);
        // "google" holds unless the server was started with another mapType system property.
        assertEquals("google", answer(GoodweAPIs::getMapType).getString("mapType"));
        assertEquals(31.3, new JSONArray(call(l -> GoodweAPIs.getMapData("demo", l))).getJSONObject(0).getDouble("latitude"), 0);
        assertEquals(120.6, answer(l -> GoodweAPIs.getMapDataById("2", l)).getDouble("longitude"), 0);
        // An unknown station comes back as an error object in a normal success reply, so the test
        // reads its message field.
        assertEquals("No such station", answer(l -> GoodweAPIs.getMapDataById("nope", l)).getString("message"));
    }

    @Test
    public void curveBarsAndDayEnergyAgree() throws Exception {
        // Each curve value is the watts for one 10-minute slot, so watts/6000 gives kWh: 3000 W in
        // one slot adds 0.5 kWh. The sum must match the day total within rounding.
        JSONArray watts = answer(l -> GoodweAPIs.getLineChart("2", DAY, l)).getJSONArray("y");
        double kWh = 0;
        for (int i = 0; i < watts.length(); i++)
            kWh += watts.getDouble(i) / 6000;
        double eday = answer(l -> GoodweAPIs.getEday("2", DAY, l)).getDouble("eday");
        // Even with the lowest season (0.5) and sky (0.6) factors, the peak is 1500 W and the day
        // sums to about 11.5 kWh, so a total above 5 shows the curve was not empty.
        assertTrue(eday > 5);
        assertEquals(kWh, eday, 0.01);
        JSONArray days = answer(l -> GoodweAPIs.getBarChart("2", DAY, 0, l)).getJSONArray("y");
        double month = 0;
        for (int i = 0; i < days.length(); i++)
            month += days.getDouble(i);
        // Month bars (queryType 0) start at day 1, so day d sits at index d-1 and must equal that
        // day's total exactly.
        assertEquals(eday, days.getDouble(LocalDate.parse(DAY).getDayOfMonth() - 1), 0);
        // The year chart (queryType 1) has one bar per month at index month-1. It must match the
        // summed day bars within 0.2, because each of up to 31 daily values is rounded to 0.01, at
        // most 0.155 in all.
        assertEquals(month, answer(l -> GoodweAPIs.getBarChart("2", DAY, 1, l)).getJSONArray("y").getDouble(LocalDate.parse(DAY).getMonthValue() - 1), 0.2);
    }

    @Test
    public void devicesAndWarranty() throws Exception {
        // The demo inverter's warranty end is five years after its registration, and an unknown
        // serial number gives a result of "error".
        assertEquals("5000SN0001", new JSONArray(call(l -> GoodweAPIs.getDeviceList("2", l))).getJSONObject(0).getString("sn"));
        assertEquals("2025-01-01", answer(l -> GoodweAPIs.getWarrantyMessage("5000SN0001", l)).getString("endDate"));
        assertEquals("error", answer(l -> GoodweAPIs.getWarrantyMessage("0000XX", l)).getString("result"));
    }

    @Test
    public void registerSignInAndAddStationsAndDevices() throws Exception {
        // A clock-based six-digit suffix keeps bar codes unique on a long-lived server, since a
        // bar code that is already registered is rejected.
        String code = String.valueOf(System.nanoTime() % 1000000);
        // quickRegister is expected to send this latitude, which the map lookup below reads back
        // as 48.1.
        Constants.currentLatitude = 48.1;
        // Bar codes lead with the rated power in W. The server keeps the digits before the first
        // non-digit, so "3000A…" is a 3 kW inverter.
        JSONObject account = answer(l -> GoodweAPIs.quickRegister("3000A" + code, l));
        String userId = account.getString("userId"), firstStation = account.getString("stationId");
        assertEquals(userId, login(account.getString("userName"), account.getString("password")));
        assertEquals(48.1, answer(l -> GoodweAPIs.getMapDataById(firstStation, l)).getDouble("latitude"), 0);
        String stationId = answer(l -> GoodweAPIs.createPowerStation(userId, "4000B" + code, l)).getString("stationId");
        assertEquals("success", answer(l -> GoodweAPIs.addDevice(userId, stationId, "2500C" + code, l)).getString("result"));
        // Index 1, because the inverter that came with createPowerStation's bar code sits at index
        // 0.
        assertEquals("2500C" + code, new JSONArray(call(l -> GoodweAPIs.getDeviceList(stationId, l))).getJSONObject(1).getString("sn"));
        // A bar code already used for a station must not register again.
        assertEquals("error", answer(l -> GoodweAPIs.quickRegister("4000B" + code, l)).getString("result"));
    }

    @Test
    public void accountUpdateIsReadBack() throws Exception {
        // Only the read-back counts. The language is expected to equal what LocaleUtil reports,
        // since the test passes none.
        call(l -> GoodweAPIs.setUserInfo("1", "demo", "demo123", "demo@example.org", l));
        JSONObject user = answer(l -> GoodweAPIs.getUserInfo("1", l));
        assertEquals("demo@example.org", user.getString("email"));
        assertEquals(LocaleUtil.getLocale(), user.getString("language"));
    }

    @Test
    public void pushSwitchesAreReadBack() throws Exception {
        // Turns the three push switches off one at a time. All three must then read "0", in the
        // server's fixed key order.
        call(l -> GoodweAPIs.setReceivePush("1", "0", l));
        call(l -> GoodweAPIs.setReceiveException("1", "0", l));
        call(l -> GoodweAPIs.setReceiveDailyReport("1", "0", l));
        assertEquals("{\"ReceivePushInfo\":\"0\",\"ReceivePushExceptionInfo\":\"0\",\"ReceivePushDailyReportInfo\":\"0\"}",
                call(l -> GoodweAPIs.getPushSettings("1", l)));
    }

    @Test
    public void updateCheckGivesTheNewestVersion() throws Exception {
        // "1.10.0" must win over "1.9.5". The server answers with the last entry of its
        // oldest-first list, so no string comparison is involved.
        assertEquals("1.10.0", answer(l -> GoodweAPIs.getNewVersion("PvMonitor", l)).getString("version"));
        assertEquals("error", answer(l -> GoodweAPIs.getNewVersion("Other", l)).getString("result"));
    }
}
