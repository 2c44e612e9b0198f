/*
 * Wraps one Facebook client built from the app id. login() runs the SDK's authorize dialog on the
 * stored activity with the stored permissions and passes the outcome to every SessionEvents
 * listener. postMessageOnWall() sends text to the user's feed through the same client, and
 * getFacebook() exposes that client so callers share its session.
 */
package norriVel.namespace;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.android.Facebook;

import java.io.IOException;

/**
 * Signs in to Facebook and posts on the user's wall; the login result goes out through
 * SessionEvents.
 */
public class FacebookConnector {
	private final Facebook facebook;
	private final String[] permissions;
	private final Activity activity;

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {
		this.facebook = new Facebook(appId);
		this.activity = activity;
		this.permissions = permissions;
	}

	public Facebook getFacebook() {
		return facebook;
	}

	public void login() {
		facebook.authorize(activity, permissions, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				SessionEvents.onLoginSuccess();
			}
			public void onError(String error) {
				SessionEvents.onLoginError(error);
			}
		});
	}

	public void postMessageOnWall(String msg) throws IOException {
		Bundle parameters = new Bundle();
		parameters.putString("message", msg);
		// The Graph API reads the post text from the message parameter set above.
		facebook.request("me/feed", parameters, "POST");
	}
}
