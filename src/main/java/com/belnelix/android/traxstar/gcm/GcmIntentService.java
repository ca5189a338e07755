/*
 * Turns incoming Google Cloud Messaging intents into system notifications on the IntentService
 * worker thread. onHandleIntent sorts each intent by its GCM message type. Send errors and
 * server-side deletions get a fixed notification text. Normal messages copy the type, imei,
 * deviceNumber and message extras into instance fields, and notify only when the message text is
 * non-empty. sendNotification reads those fields to build the HomeScreen intent, so it relies on
 * onHandleIntent setting them first. Every intent, whatever its type, ends with
 * GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.belnelix.android.traxstar.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.belnelix.android.traxstar.HomeScreen;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.iclasses.AppValuesInterface;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.Random;

public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	private static final String TAG = GcmIntentService.class.getSimpleName();
	/**
	 * These fields are shared by both methods: onHandleIntent fills them from the message extras,
	 * and sendNotification copies type, imei and dev_number into the HomeScreen intent. Each
	 * starts as an empty string.
	 */
	String type = "", imei = "", dev_number = "", message = "";
	private NotificationManager mNotificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		Utils.showLogs(TAG, "------messageType-------" + messageType);
		extras.getString("default");
		Utils.showLogs(TAG, "-----extras---" + extras.toString());
		if (extras != null && !extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification("Deleted messages on server");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// Each key is copied only when present. A missing key leaves the field holding
				// whatever it held before, which is an empty string on a fresh instance.
				if (extras.get("type") != null)
					type = extras.get("type").toString();
				if (extras.get("imei") != null)
					imei = extras.getString("imei").toString();
				if (extras.get("deviceNumber") != null)
					dev_number = extras.getString("deviceNumber").toString();
				if (extras.get("message") != null)
					message = extras.get("message").toString();
				Utils.showLogs(TAG, "---type--" + type);
				Utils.showLogs(TAG, "---imei--" + imei);
				Utils.showLogs(TAG, "---dev_number--" + dev_number);
				Utils.showLogs(TAG, "---message to show--" + message);
				// Absent or empty message text produces no notification, but completeWakefulIntent
				// below still runs.
				if (message != null && !message.isEmpty()) {
					sendNotification(message);
				}
			}
		}
		// Runs after every branch, including empty extras and unrecognised message types.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Uri customSoundURI = Uri.parse("android.resource://com.belnelix.android.traxstar/2131034112");
		PendingIntent contentIntent;
		Utils.showLogs("GCM", "Send notification");
		Intent iHome = new Intent(this, HomeScreen.class);
		iHome.putExtra("Push", true);
		Utils.showLogs(TAG, "---type in sendNotification--" + type);
		Utils.showLogs(TAG, "---dev_number in sendNotification--" + dev_number);
		Utils.showLogs(TAG, "---imei in sendNotification--" + imei);
		iHome.putExtra(AppValuesInterface.GCM_TYPE, type);
		iHome.putExtra(AppValuesInterface.GCM_DEV_NUMBER, dev_number);
		iHome.putExtra(AppValuesInterface.GCM_IMEI, imei);
		iHome.putExtra(AppValuesInterface.GCM_MESSAGE, msg);
		// random id so that each notification is shown separately and opens with its own extras
		Random rand = new Random();
		// nextInt(8999) yields 0..8998, so no falls in 1000..9998; for example, a draw of 42 gives
		// 1042.
		int no = rand.nextInt(8999) + 1000;
		contentIntent = PendingIntent.getActivity(this, no, iHome, PendingIntent.FLAG_UPDATE_CURRENT);
		Utils.showLogs(TAG, "before builder");
		builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notification_icon)
						.setContentTitle(getString(R.string.app_name))
						.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
						.setSound(customSoundURI)
						.setAutoCancel(true)
						.setContentText(msg);
		builder.setContentIntent(contentIntent);
		Utils.showLogs(TAG, "notifying mnotificatonManager");
		// The same no is both the PendingIntent request code and the notification id, so one
		// number ties each notification to its own intent.
		mNotificationManager.notify(no, builder.build());
	}
}
