package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Facebook sign-in and Graph service, which is not rebuilt here. Sign-in always
 * succeeds on this machine and lasts until logout; a request is written to the log under the tag
 * "Facebook" instead of being sent.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);
		void onError(String error);
	}

	private final String appId;
	private volatile boolean sessionValid = false;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// Signs in at once, ignoring permissions; the real SDK asks the user first.
		sessionValid = true;
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		if (!sessionValid) {
			throw new IOException("Not logged into Facebook");
		}
		Log.i("Facebook", httpMethod + " " + graphPath + " (" + appId + "): " + parameters.getString("message"));
		// Fixed reply; the real SDK returns the server's response.
		return "{}";
	}

	public void logout(Context context) throws MalformedURLException, IOException {
		sessionValid = false;
	}
}
