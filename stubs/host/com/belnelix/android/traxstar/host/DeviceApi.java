// Part of the TraxStar server stand-in (see Backend): the device endpoints (check, add, list).
package com.belnelix.android.traxstar.host;

import static com.belnelix.android.traxstar.host.Backend.reply;

import com.belnelix.android.traxstar.host.Backend.User;

import org.json.JSONArray;
import org.json.JSONObject;

class DeviceApi {

    static void register(Backend backend) {
        backend.on("/checkdeviceuser/", call -> {
            Device device = backend.known(call.request.optString("deviceimei"));
            if (device == null) return reply(false, "Device with given IMEI doesn't exist!");
            if (device.link(call.user) != null) return reply(false, "This device is already added on your list!");
            return reply(true, device.links.isEmpty() ? "Primary" : "Secondary");
        });
        backend.on("/adddevice/", call -> {
            JSONObject r = call.request;
            Device device = backend.known(r.optString("imei"));
            if (device == null) return reply(false, "Device with given IMEI doesn't exist!");
            if (device.link(call.user) != null) return reply(false, "This device is already added on your list!");
            Device.Link link = new Device.Link();
            link.user = call.user;
            link.name = r.optString("name");
            link.pic = backend.picture(r.optString("pic"));
            boolean primary = device.links.isEmpty();
            device.links.add(link);
            setDefault(backend, call.user, link, r.optString("default"));
            if (!primary) {
                link.role = "Secondary";
                link.active = "0";
                return reply(false, "Your request is sent to primary user!");
            }
            link.role = "Primary";
            device.phone = r.optString("ph_no");
            device.pin = r.optString("pin");
            device.countrycode = r.optString("countrycode");
            device.operator = r.optString("serviceprovider");
            device.region = r.optString("region");
            device.apn = apn(device.operator, device.region);
            return reply(true, "Device Added Successfully").put("deviceAPN", device.apn).put("deviceType", device.type);
        });
        backend.on("/listdevice/", call -> {
            JSONArray list = new JSONArray();
            for (Device device : backend.devicesOf(call.user)) {
                Device.Link link = device.link(call.user);
                list.put(new JSONObject().put("devicename", link.name).put("devicepic", link.pic)
                        .put("deviceid", device.id).put("deviceusertype", link.role)
                        .put("device_user_type", link.role).put("phno", device.phone)
                        .put("device_contry_code", device.countrycode)
                        .put("device_Inventory_type", device.type).put("imei", device.imei));
            }
            return reply(true, list);
        });
    }

    /** Makes the link the user's default device when asked to, so a user has at most one. */
    static void setDefault(Backend backend, User user, Device.Link link, String isDefault) {
        if ("1".equals(isDefault))
            for (Device device : backend.devicesOf(user)) device.link(user).isDefault = "0";
        link.isDefault = isDefault;
    }

    /** The APN of an operator's region. */
    static String apn(String operator, String region) {
        return "";
    }
}
