// Part of the TraxStar server stand-in (see Backend): the device endpoints (check, add, list,
// details, edit, delete, secondary users) and the SIM networks the app picks from.
package com.belnelix.android.traxstar.host;

import static com.belnelix.android.traxstar.host.Backend.reply;

import com.belnelix.android.traxstar.host.Backend.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

class DeviceApi {

    /**
     * The stand-in's reference data: country code, operator, region and the APN of that region. An
     * operator's id is the index of its first row, a region's id the index of its row.
     */
    static final String[][] NETWORKS = {
            {"+91", "Airtel", "Delhi", "airtelgprs.com"},
            {"+91", "Airtel", "Mumbai", "airtelmms.com"},
            {"+91", "Vodafone", "Delhi", "www"},
            {"+91", "Vodafone", "Kolkata", "portalnmms"},
            {"+44", "EE", "London", "everywhere"},
            {"+1", "AT&T", "New York", "broadband"},
    };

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
        backend.on("/getoperator/", call -> {
            JSONArray list = new JSONArray();
            Set<String> operators = new HashSet<>();
            for (int i = 0; i < NETWORKS.length; i++)
                if (NETWORKS[i][0].equals(call.request.optString("country_code")) && operators.add(NETWORKS[i][1]))
                    list.put(new JSONObject().put("operatorName", NETWORKS[i][1]).put("operatorId", i));
            return list.length() == 0 ? reply(false, "No operator found for this country code!") : reply(true, list);
        });
        backend.on("/getregion/", call -> {
            JSONArray list = new JSONArray();
            int id = call.request.optInt("operator_id", -1);
            if (id >= 0 && id < NETWORKS.length)
                for (int i = 0; i < NETWORKS.length; i++)
                    if (NETWORKS[i][0].equals(NETWORKS[id][0]) && NETWORKS[i][1].equals(NETWORKS[id][1]))
                        list.put(new JSONObject().put("regionName", NETWORKS[i][2]).put("regionId", i));
            return list.length() == 0 ? reply(false, "No region found for this operator!") : reply(true, list);
        });
        backend.on("/getdeviceDetails/", call -> {
            Device device = call.device();
            if (device == null) return reply(false, "Device not found!");
            Device.Link link = device.link(call.user);
            // The country code goes back in the picker's form, "(+91)", which the edit screen's Save
            // cuts with Utils.subString, and so does /editdevice/'s reply, which it compares with this.
            JSONObject user = new JSONObject().put("deviceuserName", link.name).put("deviceuserPhno", device.phone)
                    .put("deviceuserDefault", link.isDefault).put("deviceuserPic", link.pic)
                    .put("deviceuserCountrycode", "(" + device.countrycode + ")");
            return reply(true, new JSONArray().put(new JSONObject().put("deviceSerial", device.imei)
                    .put("deviceServiceProvider", device.operator).put("deviceusertype", link.role)
                    .put("deviceRegion", device.region).put("deviceuser", new JSONArray().put(user))));
        });
        backend.on("/editdevice/", call -> {
            JSONObject r = call.request;
            Device device = call.device();
            if (device == null) return reply(false, "Device not found!");
            Device.Link link = device.link(call.user);
            link.name = r.optString("name");
            link.pic = backend.picture(r.optString("pic"));
            setDefault(backend, call.user, link, r.optString("default"));
            if ("Primary".equals(link.role)) {
                device.phone = r.optString("ph_no");
                device.countrycode = r.optString("countrycode");
                device.operator = r.optString("serviceprovider");
                device.region = r.optString("region");
                device.apn = apn(device.operator, device.region);
            }
            return reply(true, new JSONObject().put("device_details", new JSONObject().put("device_apn", device.apn)
                    .put("device_ServiceProvider", device.operator).put("device_countryCode", "(" + device.countrycode + ")")
                    .put("device_phoneNo", device.phone).put("device_region", device.region)));
        });
        backend.on("/deletedevice/", call -> {
            Device device = call.device();
            if (device == null) return reply(false, "Device not found!");
            if ("Primary".equals(device.link(call.user).role)) {
                // The primary user gives the tracker up: its other users and its SIM details go too.
                device.links.clear();
                device.phone = device.countrycode = device.operator = device.region = device.apn = device.pin = "";
            } else {
                device.links.remove(device.link(call.user));
            }
            return reply(true, "Device deleted successfully");
        });
        backend.on("/primaryuserrequest/", call -> {
            Device device = call.device();
            if (device == null || !"Primary".equals(device.link(call.user).role))
                return reply(false, "Only the primary user can manage users of this device!");
            JSONArray list = new JSONArray();
            for (Device.Link link : device.links)
                if ("Secondary".equals(link.role))
                    list.put(new JSONObject().put("userName", link.user.name).put("userPic", link.user.pic)
                            .put("userid", String.valueOf(link.user.id)).put("active", link.active));
            return reply(true, list);
        });
        backend.on("/approvesecondaryuser/", call -> {
            Device device = call.device();
            if (device == null || !"Primary".equals(device.link(call.user).role))
                return reply(false, "Only the primary user can manage users of this device!");
            for (Device.Link link : device.links)
                if ("Secondary".equals(link.role) && String.valueOf(link.user.id).equals(call.request.optString("userid"))) {
                    link.active = "1".equals(call.request.optString("active")) ? "1" : "0";
                    return reply(true, "User Updated Successfully!");
                }
            return reply(false, "User not found!");
        });
    }

    /** Makes the link the user's default device when asked to, so a user has at most one. */
    static void setDefault(Backend backend, User user, Device.Link link, String isDefault) {
        if ("1".equals(isDefault))
            for (Device device : backend.devicesOf(user)) device.link(user).isDefault = "0";
        link.isDefault = isDefault;
    }

    /** The APN of an operator's region, from the reference table ("" when it has none). */
    static String apn(String operator, String region) {
        for (String[] network : NETWORKS)
            if (network[1].equals(operator) && network[2].equals(region)) return network[3];
        return "";
    }
}
