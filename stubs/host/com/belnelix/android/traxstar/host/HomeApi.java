// Part of the TraxStar server stand-in (see Backend): the home map's endpoints: a device's last
// report (default device or picked one), its live position, and the commands the app sends it
// (live tracking on/off, SOS cleared), which become the tracker's state.
package com.belnelix.android.traxstar.host;

import static com.belnelix.android.traxstar.host.Backend.reply;

import com.belnelix.android.traxstar.host.Backend.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

class HomeApi {

    static void register(Backend backend) {
        backend.on("/getlocation/", call -> {
            List<Device> devices = backend.devicesOf(call.user);
            if (devices.isEmpty()) return reply(false, "No Device Added!");
            for (Device device : devices)
                if ("1".equals(device.link(call.user).isDefault)) return location(device, call.user);
            return reply(true, new JSONArray());
        });
        backend.on("/viewdevice/", call -> {
            Device device = call.device();
            return device == null ? reply(false, "Device not found!") : location(device, call.user);
        });
        backend.on("/getlivelocation/", call -> {
            Device d = mine(backend, call);
            if (d == null) return reply(false, "Device not found!");
            JSONObject data = new JSONObject().put("DeviceStatus", d.online).put("ActivationStatus", d.activated)
                    .put("deviceAPNedited", d.apnEdited).put("livetrackingLocType", d.locType)
                    .put("deviceBatteryStatus", d.battery).put("LtStatus", d.lt).put("SosStatus", d.sos);
            if (d.time > 0) // a GPS fix (type "2") goes out as the tracker sends it, NMEA ddmm.mmmm
                data.put("livetrackingLat", "2".equals(d.locType) ? nmea(d.lat) : String.valueOf(d.lat))
                        .put("livetrackingLon", "2".equals(d.locType) ? nmea(d.lng) : String.valueOf(d.lng))
                        .put("livetrackingTime", String.valueOf(d.time));
            return reply(true, data);
        });
        backend.on("/requesthandler/", call -> {
            Device d = mine(backend, call);
            if (d == null) return reply(false, "Device not found!");
            String command = call.request.optString("ALERT");
            d.commands.add(command);
            d.lt = "RegOn".equals(command) ? 1 : 0; // 1 pending until the tracker confirms (2)
            return reply(true, "Command sent");
        });
        backend.on("/setSosStatus/", call -> {
            Device d = mine(backend, call);
            if (d == null) return reply(false, "Device not found!");
            d.sos = 0;
            return reply(true, "SOS status updated");
        });
    }

    /** The user's device with the request's IMEI, else null. */
    private static Device mine(Backend backend, Backend.Call call) {
        Device d = backend.known(call.request.optString("IMEI"));
        return d != null && backend.devicesOf(call.user).contains(d) ? d : null;
    }

    /** The device's last report; before its first position the reply fails but still names it. */
    private static JSONObject location(Device d, User user) throws Exception {
        Device.Link link = d.link(user);
        if (d.time == 0)
            return reply(false, "Device location not available!").put("SosStatus", d.sos).put("LtStatus", d.lt)
                    .put("devicename", link.name).put("countryCode", d.countrycode).put("phoneNumber", d.phone)
                    .put("deviceInventoryType", d.type).put("imei", d.imei).put("deviceApn", d.apn)
                    .put("ActivationStatus", d.activated).put("deviceAPNedited", d.apnEdited);
        JSONObject deviceuser = new JSONObject().put("deviceuserCountrycode", d.countrycode)
                .put("deviceuserPhno", d.phone).put("deviceuserPic", link.pic).put("deviceuserName", link.name);
        // SOS and LT: the polling intervals (s) of the device's SOS and live-tracking settings, 30 until set.
        return reply(true, new JSONArray().put(new JSONObject().put("deviceSerial", d.imei)
                .put("SOS", d.settings.optInt("sosInterval", 30)).put("LT", d.settings.optInt("ltInterval", 30))
                .put("deviceBatteryStatus", d.battery).put("deviceCommType", d.locType).put("deviceStatus", d.online)
                .put("deviceCommTime", String.valueOf(d.time)).put("deviceuser", new JSONArray().put(deviceuser))
                .put("deviceApn", d.apn).put("ActivationStatus", d.activated).put("deviceAPNedited", d.apnEdited)
                .put("deviceInventoryType", d.type)));
    }

    /** Degrees as a GPS tracker reports them: the sign, whole degrees then minutes, ddmm.mmmm. */
    private static String nmea(double degrees) {
        double size = Math.abs(degrees);
        int whole = (int) size;
        return String.format(Locale.ROOT, "%s%d%07.4f", degrees < 0 ? "-" : "", whole, (size - whole) * 60);
    }
}
