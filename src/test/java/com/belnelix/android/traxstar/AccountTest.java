package com.belnelix.android.traxstar;

import android.content.Context;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    @Test
    public void logInOpensHomeAndRegistersPushToken() throws Exception {
        signUp("ann@example.com", "secret1");
        open(LoginActivity.class).getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).edit()
                .putString("registration_id", "reg-1").commit();

        logIn("ann@example.com", "secret1");

        await(() -> !backend.users.get("ann@example.com").pushTokens.isEmpty());
        assertEquals("reg-1", backend.users.get("ann@example.com").pushTokens.get(0).optString("token"));
    }
}
