// Part of the TraxStar server stand-in (see Backend): the endpoints of ...
package com.belnelix.android.traxstar.host;

class SettingsApi {

    static void register(Backend backend) {
    }
}
