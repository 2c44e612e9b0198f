/*
 * Shows the main menu and, before wiring its buttons, makes sure the database exists: if
 * checkDataBase() finds none, createDataBase() copies it and the adapter is closed again. Each of
 * the three buttons then starts its own screen with an explicit intent that carries no extras.
 */
package norriVel.namespace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;

/**
 * The start menu: quizzes, road code and results. On the first run it copies the shipped database.
 */
public class StartScreen extends Activity {
	/**
	 * Built during field initialisation with the activity as its context, and used only for the
	 * first-run check and copy in onCreate.
	 */
	DBAdapter db = new DBAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_main);

		// prima pornire: se copiaza baza de date din assets
		if (!db.checkDataBase()) {
			try {
				db.createDataBase();
			} catch (IOException e) {
				// Without the database no screen can work: the error is shown and the app closes,
				// so the next start copies again.
				Log.e("exc", e.getMessage());
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				// finish() does not return from onCreate, so db.close() and the button setup below
				// still run before the activity goes away.
				finish();
			}
			// Reached only on the path that found no database and tried to copy it.
			db.close();
		}

		Button butChestionar = (Button) findViewById(R.id.butChestionar);
		Button butCodRutier = (Button) findViewById(R.id.butCodRutier);
		Button butResults = (Button) findViewById(R.id.butResults);
		butChestionar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(StartScreen.this, ChestionarScreen.class));
			}
		});
		butCodRutier.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(StartScreen.this, TeorieScreen.class));
			}
		});
		butResults.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(StartScreen.this, ResultsScreen.class));
			}
		});
	}
}
