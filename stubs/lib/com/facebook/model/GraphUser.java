// Stand-in for the Facebook SDK 3 graph user: the profile the login button stand-in builds from what the user typed.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here; in the SDK, an interface.
 */
public class GraphUser {
    private final JSONObject json;

    public GraphUser(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

    @Override
    public String toString() {
        return "GraphUser" + json;
    }
}
