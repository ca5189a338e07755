// Part of the TraxStar server stand-in (see Backend): the endpoints of a device's trusted areas
// (geofences): view, add, edit, delete, and reset an area's processing on the tracker.
package com.belnelix.android.traxstar.host;

import static com.belnelix.android.traxstar.host.Backend.reply;

import org.json.JSONArray;
import org.json.JSONObject;

class TrustedAreaApi {

    static void register(Backend backend) {
        int[] lastId = {0};
        backend.on("/viewgeofence/", call -> {
            Device device = call.device();
            if (device == null) return reply(false, "Device not found!");
            return reply(true, new JSONArray(device.geofences));
        });
        backend.on("/addgeofence/", call -> {
            Device device = call.device();
            if (device == null) return reply(false, "Device not found!");
            JSONObject area = new JSONObject().put("geofenceId", String.valueOf(++lastId[0]));
            device.geofences.add(write(area, call.request));
            return reply(true, "Trusted Area Added Successfully!");
        });
        backend.on("/editgeofence/", call -> {
            JSONObject area = area(call.device(),
                    call.request.optString("geofenceid"));
            if (area == null) return reply(false, "Trusted Area not found!");
            write(area, call.request);
            return reply(true, "Trusted Area edited successfully!");
        });
        backend.on("/deletegeofence/", call -> {
            for (Device device : backend.devicesOf(call.user)) {
                JSONObject area = area(device, call.request.optString("geofenceid"));
                if (area != null) {
                    device.geofences.remove(area);
                    return reply(true, "Trusted Area Deleted Successfully!");
                }
            }
            return reply(false, "Trusted Area not found!");
        });
        backend.on("/resettrustedarea/", call -> {
            Device device = call.device();
            JSONObject area = area(device, call.request.optString("geo_id"));
            if (area == null) return reply(false, "Trusted Area not found!");
            device.commands.add("ResetTrustedArea " + area.getString("geofenceId"));
            return reply(true, "Trusted Area processing reset!");
        });
    }

    /** The device's area with this id, or null. */
    private static JSONObject area(Device device, String id) {
        if (device != null)
            for (JSONObject area : device.geofences) if (area.optString("geofenceId").equals(id)) return area;
        return null;
    }

    /** Keeps what the app sent for an area under the names /viewgeofence/ answers with. */
    private static JSONObject write(JSONObject area, JSONObject r) throws Exception {
        return area.put("geofenceName", r.optString("name")).put("geofenceLat", r.optString("lat"))
                .put("geofenceLong", r.optString("long")).put("geofenceRadius", r.optString("radius"))
                .put("geofenceTimeFrom", r.optString("time_from")).put("geofenceTimeTo", r.optString("time_to"))
                .put("geofenceDay", r.optString("day"));
    }
}
