/*
 * Keeps one static list of AuthListener objects for the whole process. FacebookConnector's login
 * callbacks call onLoginSuccess or onLoginError, which call each listener in registration order.
 */
package norriVel.namespace;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners how a Facebook login ended.
 */
public class SessionEvents {
	private static final List<AuthListener> mAuthListeners = new ArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void onLoginSuccess() {
		// Iterating over a copy lets a callback register another listener without a
		// ConcurrentModificationException.
		for (AuthListener listener : new ArrayList<AuthListener>(mAuthListeners)) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : new ArrayList<AuthListener>(mAuthListeners)) {
			listener.onAuthFail(error);
		}
	}

	public interface AuthListener {
		void onAuthSucceed();
		void onAuthFail(String error);
	}
}
