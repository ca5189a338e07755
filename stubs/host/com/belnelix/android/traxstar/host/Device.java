// Part of the TraxStar server stand-in (see Backend): one tracker, what it reports through the
// tracker door, what its users set, and the commands the app sent it.
package com.belnelix.android.traxstar.host;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Device {

    /** One user's view of the device: role, approval, and the name, picture and default they set. */
    public static class Link {
        public Backend.User user;
        public String role, active = "1", name = "", pic = "", isDefault = "0";
    }

    public final String id, imei;

    // Reported by the tracker (the tracker door).
    public String type = "0", battery = "", online = "0", locType = "2";
    public int activated, apnEdited, sos, lt;
    public double lat, lng;
    public long time;
    /** The firmware version it runs; whether it was factory reset (done after the app asked for a reset). */
    public String firmware = "";
    public boolean factoryReset;

    // Set by its users.
    public String phone = "", countrycode = "", operator = "", region = "", apn = "", pin = "";
    public final List<Link> links = new ArrayList<>();
    public final JSONObject settings = new JSONObject();
    public final List<JSONObject> geofences = new ArrayList<>(), alarms = new ArrayList<>(), history = new ArrayList<>();

    /** The commands the app sent to the tracker, in order. */
    public final List<String> commands = new ArrayList<>();

    Device(String id, String imei) {
        this.id = id;
        this.imei = imei;
    }

    Link link(Backend.User user) {
        for (Link link : links) if (link.user == user) return link;
        return null;
    }
}
