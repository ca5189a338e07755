/*
 * Sends GET and POST requests through a per-instance Apache HTTP client and returns the first line
 * of each reply body as a string. Each request runs in a fresh context that points at a
 * PersistentCookieStore built from the application context, which both methods share and
 * removeAllCookies clears. After a POST to "/login/", the first cookie from the client's own store
 * is also added to that shared store. Any failure leaves the result as "".
 */
package com.belnelix.android.traxstar.webservices;

import android.app.Activity;

import com.belnelix.android.traxstar.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class WebserviceManager {

	HttpResponse response = null;
	String jsonResponse = "";
	PersistentCookieStore cookieStore;
	String TAG = "WebserviceManager";
	HttpEntity entity = null;
	List<Cookie> cookies;
	Activity mActivity;


	/**
	 * Each manager has its own client, so the shared client in DefaultClientObject is not used
	 * here.
	 */
	DefaultHttpClient httpclient = new DefaultHttpClient();

	public WebserviceManager(Activity activity) {
		Utils.showLogs(TAG, "WebserviceManager with argument");
		mActivity = activity;
		cookieStore = new PersistentCookieStore(activity.getApplicationContext());
	}

	public void removeAllCookies(){
		if(cookieStore != null)
			cookieStore.clear();
	}


	public String getDataFromServer(String appURL) {
		// A call that fails answers "", never the reply of an earlier call.
		jsonResponse = "";
		try
		{
			HttpGet httpget = new HttpGet(appURL);
			HttpContext localContext = new BasicHttpContext();
			// Binding the store in the context makes the client send and save cookies through
			// cookieStore instead of its built-in store.
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			
			if(cookieStore!= null)
				Utils.showLogs(TAG, "Cookie Store  :"+cookieStore.getCookies().size());
			else
				Utils.showLogs(TAG, "Cookie Store in NULL :"+cookieStore);
			HttpResponse response = httpclient.execute(httpget, localContext);
		
			entity = response.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			// Only the first line of the body is kept; any later lines are dropped.
			jsonResponse = reader.readLine();
			// Consuming the entity releases the connection so this client can run its next
			// request.
			if (entity != null)
				entity.consumeContent();
		} catch (Exception e) { }

		return jsonResponse;
	}

	public String postDataToServer(String appURL, JSONObject requestJson) {
		jsonResponse = "";
		try
		{
			HttpPost httpost = new HttpPost(appURL);
			// String concatenation turns the object into its JSON text, and a null object into the
			// text "null".
			StringEntity se1 = new StringEntity("" + requestJson);
			httpost.setEntity(se1);

			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			
			
			response = httpclient.execute(httpost, localContext);
			
			entity = response.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			jsonResponse = reader.readLine();
			if (entity != null)
				entity.consumeContent();
			
			// keep the session cookie from the login response
			if(appURL.equalsIgnoreCase("/login/"))
			{
				// Only the first cookie in the client's own store is copied into cookieStore.
				cookies = httpclient.getCookieStore().getCookies();
				if (cookies.isEmpty())
				{
					System.out.println("None");
				} else {
					cookieStore.addCookie(cookies.get(0));
				}
			}
		} catch (Exception e) { }

		return jsonResponse;
	}




}
