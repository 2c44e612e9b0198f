/*
 * Gives the screen tests shared, statically imported helpers. porneste() gives each test a first
 * run, and urmatorul() and tab() follow the intents the app fires and build the next activity.
 * apasa() and meniu() act on dialogs and menus as a user would. valoare() and executa() read and
 * write the copied database directly.
 */
package norriVel.namespace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Test helper: the device's part (the app's database folder, empty as on a first run), the app's
 * start, and following the screens as the app opens them.
 */
final class Aplicatie {
	/**
	 * The file the app's first run fills with the shipped database; valoare() and executa() open
	 * it directly.
	 */
	static final File DB = new File("/data/data/norriVel.namespace/databases/ibg_scoala");

	static StartScreen porneste() {
		DB.getParentFile().mkdirs();
		// Deleting the file makes StartScreen's checkDataBase() fail, so every test starts from a
		// fresh copy and no rows from earlier tests remain.
		DB.delete();
		return Robolectric.buildActivity(StartScreen.class).setup().get();
	}

	/** Starts the screen that from opened last, checking that it is of class cls. */
	static <T extends Activity> T urmatorul(Activity from, Class<T> cls) {
		// getNextStartedActivity() takes the intent off the shadow's queue, so successive calls
		// return the screens in the order they were started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that the tab tag of host runs, checking that it is of class cls. */
	static <T extends Activity> T tab(TabActivity host, String tag, Class<T> cls) {
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Presses a button of the latest dialog; the dialog hands the click on through the main looper. */
	static void apasa(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of the screen's own options menu, as a press on it does. */
	static void meniu(Activity activity, int itemId) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(itemId));
	}

	/** The first column of the first row of a query on the copied database. */
	static String valoare(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try (Cursor c = db.rawQuery(sql, args)) {
			// Returns null when the query yields no rows; count queries always yield one.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			// Each call opens and closes its own connection, so it sees what the app has written.
			db.close();
		}
	}

	static void executa(String sql, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql, args);
		db.close();
	}
}
