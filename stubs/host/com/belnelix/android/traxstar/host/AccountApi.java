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
            user.name = r.optString("name");
            user.address = r.optString("address");
            user.phone = r.optString("phone");
            user.countrycode = r.optString("countrycode");
            user.pic = backend.picture(r.optString("pic"));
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
            call.user.pushTokens.add(new JSONObject().put("token", call.request.optString("token"))
                    .put("platform", call.request.optString("platfrom"))
                    .put("app_Identifier", call.request.optString("app_Identifier")));
            return reply(true, "Token added");
        });
        backend.on("/logout/", call -> {
            call.user.pushTokens.removeIf(t -> t.optString("token").equals(call.request.optString("token")));
            call.logout();
            return reply(true, "Logged out");
        });
        backend.on("/viewprofile/", call -> {
            User user = call.user;
            return reply(true, new JSONObject().put("userName", user.name).put("userAddress", user.address)
                    .put("userEmail", user.email).put("userPhone", user.phone).put("userPic", user.pic.isEmpty() ? "null" : user.pic)
                    .put("userCountrycode", user.countrycode));
        });
        backend.on("/editprofile/", call -> {
            JSONObject r = call.request;
            User user = call.user;
            if (!r.optString("new_password").isEmpty()) {
                if (!r.optString("old_password").equals(user.password)) return reply(false, "Old Password Mismatched!");
                user.password = r.optString("new_password");
            }
            user.name = r.optString("name");
            user.address = r.optString("address");
            user.phone = r.optString("phone");
            user.countrycode = r.optString("countrycode");
            user.pic = backend.picture(r.optString("pic"));
            return reply(true, "Profile updated successfully");
        });
    }

    private static User newUser(Backend backend, String email) {
        User user = new User();
        user.id = backend.users.size() + 1;
        user.email = email;
        backend.users.put(email, user);
        return user;
    }
}
