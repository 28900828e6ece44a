// Stand-in for the monitoring web service behind GoodweAPIs (HOST + "/Mobile/..."), which can't be had here:
// JDK only, in memory. Start it with: java stubs/server/MonitorServer.java <port> (the README says what it holds).
package com.dalvivan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MonitorServer {
    private static final String[] PUSH = {"ReceivePushInfo", "ReceivePushExceptionInfo", "ReceivePushDailyReportInfo"};

    private static class Row extends LinkedHashMap<String, Object> {
    }

    private final List<Row> users = new ArrayList<>(), stations = new ArrayList<>(), inverters = new ArrayList<>();
    /** Each software's versions, oldest first. */
    private final Map<String, List<String>> versions = new HashMap<>();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final String mapType = System.getProperty("mapType", "google");
    private final HttpServer server;
    private int nextId = 1;

    public MonitorServer(int port) throws IOException {
        String demo = String.valueOf(nextId++);
        addStation(demo, "5000SN0001", 31.3, 120.6, LocalDate.of(2020, 1, 1));
        addUser(demo, "demo", "demo123", "en");
        versions.put("PvMonitor", Arrays.asList("1.2.0", "1.9.5", "1.10.0"));

        routes.put("LoginForNotification", q -> {
            Row user = first(users, "userName", q.get("username"));
            if (user == null)
                return row("loginFlag", "1");
            if (!user.get("password").equals(q.get("password")))
                return row("loginFlag", "2");
            user.put("deviceToken", q.get("deviceToken"));
            return row("loginFlag", "0", "userID", user.get("userId"), "roleType", user.get("roleType"));
        });
        routes.put("GetMyPowerStationByUser", q -> stationsOf(q.get("userName")).stream().map(this::detail).collect(Collectors.toList()));
        routes.put("GetMyPowerStationById", q -> detail(station(q.get("stationId"))));
        routes.put("GetMapType", q -> row("mapType", mapType));
        routes.put("GetMapData", q -> stationsOf(q.get("username")).stream().map(MonitorServer::mapPoint).collect(Collectors.toList()));
        routes.put("GetMapDataByStationId", q -> mapPoint(station(q.get("stationId"))));
        routes.put("GetPacLineChart", q -> {
            double[] watts = curve(station(q.get("stationId")), LocalDate.parse(q.get("date")));
            return row("x", IntStream.range(0, watts.length).boxed().collect(Collectors.toList()),
                    "y", Arrays.stream(watts).boxed().collect(Collectors.toList()));
        });
        routes.put("GetEDayForMobile", q -> {
            LocalDate date = LocalDate.parse(q.get("date"));
            return row("eday", round(energy(station(q.get("stationId")), date, date.plusDays(1))));
        });
        routes.put("GetPowerBarChart", q -> {
            Row station = station(q.get("stationId"));
            LocalDate date = LocalDate.parse(q.get("date"));
            int type = Integer.parseInt(q.get("queryType"));
            ChronoUnit step = new ChronoUnit[]{ChronoUnit.DAYS, ChronoUnit.MONTHS, ChronoUnit.YEARS}[type];
            ChronoField label = new ChronoField[]{ChronoField.DAY_OF_MONTH, ChronoField.MONTH_OF_YEAR, ChronoField.YEAR}[type];
            LocalDate from = type == 0 ? date.withDayOfMonth(1) : (type == 1 ? date : (LocalDate) station.get("created")).withDayOfYear(1);
            LocalDate end = type == 0 ? from.plusMonths(1) : date.withDayOfYear(1).plusYears(1);
            List<Object> x = new ArrayList<>(), y = new ArrayList<>();
            for (LocalDate day = from; day.isBefore(end); day = day.plus(1, step)) {
                x.add(day.get(label));
                y.add(round(energy(station, day, day.plus(1, step))));
            }
            return row("x", x, "y", y);
        });
        routes.put("GetMyDeviceListById", q -> where(inverters, "stationId", station(q.get("stationId")).get("stationId")));
        routes.put("QueryWarrantyMessageForSN", q -> {
            Row inverter = first(inverters, "sn", q.get("sn"));
            if (inverter == null)
                throw fail("No inverter with that serial number");
            LocalDate start = (LocalDate) inverter.get("registered"), end = start.plusYears(5);
            return row("sn", inverter.get("sn"), "startDate", start, "endDate", end, "inWarranty", !LocalDate.now().isAfter(end));
        });
        routes.put("GetUserDetail", q -> pick(user(q.get("UserId")), "userId", "userName", "password", "email", "language"));
        routes.put("UpdateUserDetail", q -> {
            user(q.get("UserId")).putAll(row("userName", q.get("UserName"), "password", q.get("Password"), "email", q.get("Email"), "language", q.get("Language")));
            return row("result", "success");
        });
        routes.put("OneClickRegister", q -> {
            String userId = String.valueOf(nextId++), name = q.get("BarCodeInfo");
            String password = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            Row station = addStation(userId, name, Double.parseDouble(q.get("Latitude")), Double.parseDouble(q.get("Longitude")), LocalDate.now());
            addUser(userId, name, password, q.get("Language"));
            return row("result", "success", "userId", userId, "userName", name, "password", password, "stationId", station.get("stationId"));
        });
        routes.put("CreatePowerStation", q -> row("result", "success", "stationId", addStation((String) user(q.get("UserId")).get("userId"),
                q.get("BarCodeInfo"), Double.parseDouble(q.get("Latitude")), Double.parseDouble(q.get("Longitude")), LocalDate.now()).get("stationId")));
        routes.put("AddDevice", q -> {
            user(q.get("UserId"));
            Row station = station(q.get("stationId"));
            Row inverter = inverter(q.get("BarCodeInfo"), LocalDate.now());
            inverter.put("stationId", station.get("stationId"));
            inverters.add(inverter);
            return row("result", "success");
        });
        routes.put("GetPushConfiguration", q -> pick(user(q.get("UserId")), PUSH));
        for (String key : PUSH)
            routes.put("SetPushConfigurationFor" + key, q -> {
                user(q.get("UserId")).put(key, q.get(key));
                return row("result", "success");
            });
        routes.put("GetNewSoftwareVersion", q -> {
            List<String> known = versions.get(q.get("softwareName"));
            if (known == null)
                throw fail("Unknown software");
            return row("softwareName", q.get("softwareName"), "version", known.get(known.size() - 1));
        });

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Mobile/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        Function<Map<String, String>, Object> route = routes.get(exchange.getRequestURI().getPath().substring("/Mobile/".length()));
        Object answer;
        try {
            answer = route == null ? row("result", "error", "message", "Unknown call") : route.apply(query);
        } catch (RuntimeException e) {
            answer = row("result", "error", "message", String.valueOf(e.getMessage()));
        }
        byte[] body = json(answer).getBytes(UTF_8);
        exchange.sendResponseHeaders(route == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void addUser(String userId, String name, String password, String language) {
        Row user = row("userId", userId, "userName", name, "password", password, "email", "", "language", language, "roleType", "0");
        for (String key : PUSH)
            user.put(key, "1");
        users.add(user);
    }

    private Row addStation(String userId, String barCode, double latitude, double longitude, LocalDate created) {
        Row inverter = inverter(barCode, created);
        String id = String.valueOf(nextId++);
        Row station = row("stationId", id, "stationName", "Station " + id, "userId", userId, "latitude", latitude, "longitude", longitude, "created", created);
        stations.add(station);
        inverter.put("stationId", id);
        inverters.add(inverter);
        return station;
    }

    /** A bar code is the inverter's serial number, led by its rated power in W. */
    private Row inverter(String sn, LocalDate registered) {
        if (first(inverters, "sn", sn) != null)
            throw fail("That bar code is already registered");
        return row("sn", sn, "power", Integer.parseInt(sn.replaceAll("\\D.*", "")), "registered", registered);
    }

    private Row user(String userId) {
        Row user = first(users, "userId", userId);
        if (user == null)
            throw fail("No such user");
        return user;
    }

    private Row station(String stationId) {
        Row station = first(stations, "stationId", stationId);
        if (station == null)
            throw fail("No such station");
        return station;
    }

    private List<Row> stationsOf(String userName) {
        Row user = first(users, "userName", userName);
        return user == null ? new ArrayList<>() : where(stations, "userId", user.get("userId"));
    }

    private static Row mapPoint(Row station) {
        return pick(station, "stationId", "stationName", "latitude", "longitude");
    }

    private Row detail(Row station) {
        Row detail = mapPoint(station);
        detail.put("capacity", capacity(station));
        detail.put("eday", round(energy(station, LocalDate.now(), LocalDate.now().plusDays(1))));
        return detail;
    }

    /** kW: the rated power of the station's inverters. */
    private double capacity(Row station) {
        return where(inverters, "stationId", station.get("stationId")).stream().mapToInt(i -> (Integer) i.get("power")).sum() / 1000.0;
    }

    /** W in each 10-minute slot of the day: a sine from 6:00 to 18:00, lower in winter and on cloudy days. */
    private double[] curve(Row station, LocalDate day) {
        double[] watts = new double[144];
        if (day.isBefore((LocalDate) station.get("created")) || day.isAfter(LocalDate.now()))
            return watts;
        double season = 0.75 + 0.25 * Math.cos(2 * Math.PI * (day.getDayOfYear() - 172) / 365);
        double sky = 0.6 + 0.4 * new SplittableRandom(day.toEpochDay() * 31 + station.get("stationId").hashCode()).nextDouble();
        double peak = capacity(station) * 1000 * season * sky;
        for (int i = 37; i < 108; i++)
            watts[i] = Math.round(peak * Math.sin(Math.PI * (i - 36) / 72));
        return watts;
    }

    /** kWh from the day from up to the day end. */
    private double energy(Row station, LocalDate from, LocalDate end) {
        double wattSlots = 0;
        for (LocalDate day = from; day.isBefore(end); day = day.plusDays(1))
            wattSlots += Arrays.stream(curve(station, day)).sum();
        return wattSlots / 6 / 1000;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static Row row(Object... keysAndValues) {
        Row row = new Row();
        for (int i = 0; i < keysAndValues.length; i += 2)
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    private static Row pick(Row from, String... keys) {
        Row row = new Row();
        for (String key : keys)
            row.put(key, from.get(key));
        return row;
    }

    private static List<Row> where(List<Row> rows, String key, Object value) {
        return rows.stream().filter(row -> row.get(key).equals(value)).collect(Collectors.toList());
    }

    private static Row first(List<Row> rows, String key, Object value) {
        return where(rows, key, value).stream().findFirst().orElse(null);
    }

    private static IllegalArgumentException fail(String message) {
        return new IllegalArgumentException(message);
    }

    private static String json(Object value) {
        if (value instanceof Map)
            return ((Map<?, ?>) value).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (value instanceof Collection)
            return ((Collection<?>) value).stream().map(MonitorServer::json).collect(Collectors.joining(",", "[", "]"));
        if (value instanceof Number || value instanceof Boolean)
            return String.valueOf(value);
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Listening on 127.0.0.1:" + new MonitorServer(Integer.parseInt(args[0])).port());
    }
}
