// Part of the TraxStar server stand-in (see Backend): the endpoints of the device settings screens.
// Each setting is kept in its device's settings, under: family, white (lists of three numbers),
// battery, gpsTime, gpsStatus, ringtone, hbt, lt, ltInterval, sosInterval, sosMaxDuration,
// locationMode, upgrade and reset. A setting never saved is answered as null. A firmware upgrade
// or factory reset is a command to the tracker: pending until the tracker reports its new firmware
// (Device.firmware) or that it was reset (Device.factoryReset) through the tracker door.
package com.belnelix.android.traxstar.host;

import static com.belnelix.android.traxstar.host.Backend.reply;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsApi {

    /** The firmware the server offers its trackers. */
    public static final String FIRMWARE = "2.1";

    /** A device's settings endpoint: its device is one the user may use. */
    interface Setting {
        JSONObject handle(Device device, JSONObject request) throws Exception;
    }

    static void register(Backend backend) {
        on(backend, "/viewfamily/", (d, r) -> reply(true, numbers(d, "family", "familysetting")));
        on(backend, "/addfamily/", (d, r) -> add(d, r, "family", "Family numbers saved successfully!"));
        on(backend, "/editfamily/", (d, r) -> edit(d, r, "family", "Family numbers saved successfully!"));
        on(backend, "/viewwhite/", (d, r) -> reply(true, numbers(d, "white", "whitesetting")));
        on(backend, "/addwhite/", (d, r) -> add(d, r, "white", "White list saved successfully!"));
        on(backend, "/editwhite/", (d, r) -> edit(d, r, "white", "White list saved successfully!"));
        on(backend, "/viewbattery/", (d, r) -> reply(true, list(d, "battery",
                new JSONObject().put("batterylevelStatus", d.settings.opt("battery")))));
        on(backend, "/setbattery/", (d, r) -> save(d, "Battery level alert saved successfully!",
                "battery", r.optString("status")));
        on(backend, "/viewgpsinterval/", (d, r) -> reply(true, list(d, "gpsStatus", new JSONObject()
                .put("gpsintervalTime", d.settings.opt("gpsTime")).put("gpsintervalStatus", d.settings.opt("gpsStatus")))));
        on(backend, "/gpsinterval/", (d, r) -> save(d, "GPS interval saved successfully!",
                "gpsTime", r.optString("time"), "gpsStatus", r.optString("status")));
        on(backend, "/viewringtonemode/", (d, r) -> reply(true, list(d, "ringtone",
                new JSONObject().put("ringtoneMode", d.settings.opt("ringtone")))));
        on(backend, "/setringtonemode/", (d, r) -> save(d, "Ringtone mode saved successfully!",
                "ringtone", r.optString("mode")));
        on(backend, "/getHbtInterval/", (d, r) -> reply(true, new JSONObject()
                .put("deviceHbtTime", get(d, "hbt")).put("deviceNumber", d.countrycode + d.phone)));
        on(backend, "/setHbtTime/", (d, r) -> {
            d.settings.put("hbt", r.optString("TIME"));
            return reply(true, new JSONObject().put("deviceNumber", d.countrycode + d.phone)
                    .put("Messaage", "Heartbeat interval saved successfully!"));
        });
        on(backend, "/getLtmode/", (d, r) -> reply(true, new JSONObject()
                .put("LT", get(d, "lt")).put("TimeInterval", get(d, "ltInterval"))));
        on(backend, "/setLtmode/", (d, r) -> save(d, "Live tracking mode saved successfully!",
                "lt", r.optString("LT"), "ltInterval", r.optString("TimeInterval")));
        on(backend, "/getSOSPacketInterval/", (d, r) -> reply(true, new JSONObject()
                .put("SOS", get(d, "sosInterval")).put("SOS_MAX_DURATION", get(d, "sosMaxDuration"))));
        on(backend, "/setSosPacketInterval/", (d, r) -> save(d, "SOS settings saved successfully!",
                "sosInterval", r.optString("TimeInterval"), "sosMaxDuration", r.optString("MaxDuration")));
        on(backend, "/getLocationMode/", (d, r) -> reply(true, new JSONObject().put("locationMode", get(d, "locationMode"))));
        on(backend, "/setLocationMode/", (d, r) -> {
            d.settings.put("locationMode", r.optInt("location_mode"));
            return reply(true, "Location mode saved successfully!");
        });
        on(backend, "/getOTAconfig/", (d, r) -> reply(true, state(d)
                .put("upgrade", upgrading(d) ? 1 : 0).put("dev_current_firmware_version", d.firmware)
                .put("cloud_firmware_version", FIRMWARE)));
        on(backend, "/setOTAconfig/", (d, r) -> {
            if ("1".equals(r.optString("upgrade")) && !upgrading(d)) d.commands.add("Upgrade");
            d.settings.put("upgrade", r.optString("upgrade"));
            return reply(true, "Firmware upgrade requested.").put("upgrade", upgrading(d) ? 1 : 0);
        });
        on(backend, "/getFactoryReset/", (d, r) -> d.factoryReset && "1".equals(d.settings.optString("reset"))
                ? reply(false, "Invalid Device")
                : reply(true, state(d).put("reset", "1".equals(d.settings.optString("reset")) ? 1 : 0)
                        .put("ota_status", upgrading(d) ? 1 : 0)));
        on(backend, "/setFactoryReset/", (d, r) -> {
            if ("1".equals(r.optString("reset")) && !"1".equals(d.settings.optString("reset"))) d.commands.add("Reset");
            d.settings.put("reset", r.optString("reset"));
            return reply(true, "Factory reset requested.").put("reset", "1".equals(r.optString("reset")) ? 1 : 0);
        });
    }

    /** Adds an endpoint for one of the user's devices, named by the request's device_id. */
    private static void on(Backend backend, String path, Setting setting) {
        backend.on(path, call -> {
            Device device = call.device();
            if (device == null) return reply(false, "Invalid Device");
            return setting.handle(device, call.request);
        });
    }

    private static Object get(Device device, String key) {
        return device.settings.has(key) ? device.settings.opt(key) : JSONObject.NULL;
    }

    /** A setting answered as a list: one entry once it was saved, none before. */
    private static JSONArray list(Device device, String key, JSONObject entry) {
        return device.settings.has(key) ? new JSONArray().put(entry) : new JSONArray();
    }

    /** Keeps the given key/value pairs. */
    private static JSONObject save(Device device, String message, String... pairs) throws Exception {
        for (int i = 0; i < pairs.length; i += 2) device.settings.put(pairs[i], pairs[i + 1]);
        return reply(true, message);
    }

    /** What the tracker reported that may hold back an upgrade or reset, and its SIM number. */
    private static JSONObject state(Device device) throws Exception {
        return new JSONObject().put("battery_status", device.battery).put("lt_status", device.lt)
                .put("sos_status", device.sos).put("device_no", device.countrycode + device.phone);
    }

    /** An upgrade was asked for and the tracker has not yet reported the offered firmware. */
    private static boolean upgrading(Device device) {
        return "1".equals(device.settings.optString("upgrade")) && !FIRMWARE.equals(device.firmware);
    }

    /** A phone book (family or white list) as the screens read it: id, name, number, country code. */
    private static JSONArray numbers(Device device, String book, String prefix) throws Exception {
        JSONArray rows = device.settings.optJSONArray(book), answer = new JSONArray();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            answer.put(new JSONObject().put(prefix + "Id", row.getString("id")).put(prefix + "Name", row.getString("name"))
                    .put(prefix + "Number", row.getString("number"))
                    .put(prefix + "Countrycode", picked(row.getString("countrycode"))));
        }
        return answer;
    }

    /** A country code as the screens' code fields show it, "(+91)", whether sent as "+91" or "(+91)". */
    private static String picked(String code) {
        return code.isEmpty() || code.startsWith("(") ? code : "(" + code + ")";
    }

    /** Sets the book's three rows, each with a new id. */
    private static JSONObject add(Device device, JSONObject r, String book, String message) throws Exception {
        JSONArray rows = new JSONArray();
        for (int n = 1; n <= 3; n++)
            rows.put(new JSONObject().put("id", String.valueOf(n)).put("name", r.optString("name" + n))
                    .put("number", r.optString("number" + n)).put("countrycode", r.optString("countrycode" + n)));
        device.settings.put(book, rows);
        return reply(true, message);
    }

    /** Updates the rows named by id; a row sent without a known id is added. */
    private static JSONObject edit(Device device, JSONObject r, String book, String message) throws Exception {
        JSONArray rows = device.settings.optJSONArray(book);
        if (rows == null) device.settings.put(book, rows = new JSONArray());
        for (int n = 1; n <= 3; n++) {
            JSONObject sent = r.optJSONObject(book + n), row = null;
            if (sent == null) continue;
            for (int i = 0; i < rows.length(); i++)
                if (rows.getJSONObject(i).getString("id").equals(sent.optString("id"))) row = rows.getJSONObject(i);
            if (row == null) rows.put(row = new JSONObject().put("id", String.valueOf(rows.length() + 1)));
            row.put("name", sent.optString("name")).put("number", sent.optString("number"))
                    .put("countrycode", sent.optString("countrycode"));
        }
        return reply(true, message);
    }
}
