// Part of the TraxStar server stand-in (see Backend): the history and alarm endpoints. What they
// serve is what trackers reported through the tracker door: history points {lat, lng, type, time}
// in Device.history and alarms {type, desc, time, and optionally value, status} in Device.alarms
// (times in epoch seconds). The server numbers each alarm ("id") the first time it lists it.
package com.belnelix.android.traxstar.host;

import static com.belnelix.android.traxstar.host.Backend.reply;


import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HistoryApi {

    static void register(Backend backend) {
        int[] lastAlarmId = {0};
        backend.on("/gethistory/", call -> {
            Device device = null;
            for (Device d : backend.devicesOf(call.user))
                if (d.imei.equals(call.request.optString("deviceimei"))) device = d;
            if (device == null) return reply(false, "Device not found!");
            long from = call.request.optLong("timeform"), to = call.request.optLong("timeto");
            List<JSONObject> points = new ArrayList<>();
            for (JSONObject p : device.history)
                if (p.optLong("time") >= from && p.optLong("time") <= to) points.add(p);
            points.sort(Comparator.comparingLong(p -> p.optLong("time")));
            JSONArray data = new JSONArray();
            for (JSONObject p : points)
                data.put(new JSONObject().put("latitute", p.optString("lat")).put("longitute", p.optString("lng"))
                        .put("type", p.optString("type")).put("time", p.optString("time")));
            return reply(true, data);
        });
        backend.on("/getalarm/", call -> {
            JSONArray data = new JSONArray();
            for (Device device : backend.devicesOf(call.user)) {
                if (device.alarms.isEmpty()) continue;
                JSONObject types = new JSONObject();
                for (JSONObject a : device.alarms) {
                    if (!a.has("id")) a.put("id", ++lastAlarmId[0]);
                    if (!types.has(a.optString("type"))) types.put(a.optString("type"), new JSONArray());
                    types.getJSONArray(a.optString("type")).put(new JSONObject().put("alarmId", a.getInt("id"))
                            .put("alarmStatus", a.optInt("status")).put("alarm_deviceid_fk", device.id)
                            .put("alarmValue", a.optString("value")).put("alarmDeviceserial", device.imei)
                            .put("alarm_userid_fk", String.valueOf(call.user.id)).put("alarmType", a.optString("type"))
                            .put("alarmDesc", a.optString("desc")).put("alarmTimestamp", a.optString("time")));
                }
                data.put(new JSONObject().put("deviceId", device.id).put("deviceName", device.link(call.user).name)
                        .put("devicecount", device.alarms.size()).put("data", types));
            }
            return reply(true, data);
        });
        backend.on("/deletealarm/", call -> {
            for (Device device : backend.devicesOf(call.user))
                if (device.alarms.removeIf(a -> a.optString("id").equals(call.request.optString("alarm_id"))))
                    return reply(true, "Alarm deleted successfully!");
            return reply(false, "Alarm not found!");
        });
        backend.on("/deletealarmtype/", call -> {
            Device device = call.device();
            if (device == null) return reply(false, "Device not found!");
            device.alarms.removeIf(a -> a.optString("type").equals(call.request.optString("alarm_type")));
            return reply(true, "Alarms deleted successfully!");
        });
        backend.on("/deletedevicealarm/", call -> {
            Device device = call.device();
            if (device == null) return reply(false, "Device not found!");
            device.alarms.clear();
            return reply(true, "Alarms deleted successfully!");
        });
    }
}
