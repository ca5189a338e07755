// Part of the TraxStar server stand-in (see Backend): the account endpoints (sign up, log in by
// email or Facebook, forgot password, push token, log out, profile).
package com.belnelix.android.traxstar.host;

import static com.belnelix.android.traxstar.host.Backend.reply;

import com.belnelix.android.traxstar.host.Backend.User;

import org.json.JSONObject;

class AccountApi {

    static void register(Backend backend) {
        backend.onOpen("/signup/", call -> {
            JSONObject r = call.request;
            String email = r.getString("email");
            if (backend.users.containsKey(email)) return reply(false, "Email already registered!");
            User user = newUser(backend, email);
            user.password = r.getString("password");
            writeProfile(backend, user, r);
            return reply(true, "Registered successfully! Please log in.");
        });
        backend.onOpen("/login/", call -> {
            User user = backend.users.get(call.request.optString("email"));
            if (user == null || !call.request.optString("password").equals(user.password))
                return reply(false, "Wrong email id /password");
            call.login(user);
            return reply(true, "Logged in");
        });
        backend.onOpen("/signupfb/", call -> {
            String email = call.request.getString("email");
            User user = backend.users.get(email);
            if (user == null) {
                user = newUser(backend, email);
                user.name = call.request.optString("name");
                user.pic = backend.picture(call.request.optString("pic"));
            }
            call.login(user);
            return reply(true, "Logged in");
        });
        backend.onOpen("/forgetpwd/", call -> backend.users.containsKey(call.request.optString("email"))
                ? reply(true, "Password sent to your email id")
                : reply(false, "Email id not registered"));
        backend.on("/addpushtoken/", call -> {
            String app = call.request.optString("app_Identifier");
            call.user.pushTokens.removeIf(t -> t.optString("app_Identifier").equals(app));
            call.user.pushTokens.add(new JSONObject().put("token", call.request.optString("token"))
                    .put("platform", call.request.optString("platfrom"))
                    .put("app_Identifier", call.request.optString("app_Identifier")));
            return reply(true, "Token added");
        });
        backend.on("/logout/", call -> {
            call.user.pushTokens.removeIf(t -> t.optString("token").equals(call.request.optString("token"))
                    && t.optString("app_Identifier").equals(call.request.optString("app_Identifier")));
            call.logout();
            return reply(true, "Logged out");
        });
        backend.on("/viewprofile/", call -> {
            User user = call.user;
            return reply(true, new JSONObject().put("userName", user.name).put("userAddress", orNull(user.address))
                    .put("userEmail", user.email).put("userPhone", orNull(user.phone)).put("userPic", orNull(user.pic))
                    .put("userCountrycode", orNull(user.countrycode)));
        });
        backend.on("/editprofile/", call -> {
            JSONObject r = call.request;
            User user = call.user;
            String email = r.optString("email", user.email);
            if (!email.equals(user.email) && backend.users.containsKey(email))
                return reply(false, "Email already registered!");
            if (!r.optString("new_password").isEmpty()) {
                if (!r.optString("old_password").equals(user.password)) return reply(false, "Old Password Mismatched!");
                user.password = r.optString("new_password");
            }
            backend.users.remove(user.email);
            user.email = email;
            backend.users.put(email, user);
            writeProfile(backend, user, r);
            return reply(true, "Profile updated successfully");
        });
    }

    /** Keeps the profile the app sent (sign up, edit profile). */
    private static void writeProfile(Backend backend, User user, JSONObject r) {
        user.name = r.optString("name");
        user.address = r.optString("address");
        user.phone = r.optString("phone");
        user.countrycode = r.optString("countrycode");
        user.pic = backend.picture(r.optString("pic"));
    }

    /** An unset value reads as JSON null, as the app expects ("null" shows as NA or empty). */
    private static Object orNull(String value) {
        return value == null || value.isEmpty() ? JSONObject.NULL : value;
    }

    private static User newUser(Backend backend, String email) {
        User user = new User();
        user.id = backend.users.size() + 1;
        user.email = email;
        backend.users.put(email, user);
        return user;
    }
}
