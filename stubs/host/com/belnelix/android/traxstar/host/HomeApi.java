// Part of the TraxStar server stand-in (see Backend): the endpoints of ...
package com.belnelix.android.traxstar.host;

class HomeApi {

    static void register(Backend backend) {
    }
}
