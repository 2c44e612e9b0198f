/*
 * Shows one group of frequently asked questions as a column of text rows, reusing the road-code
 * storage in DBAdapter with category ids prefixed by "i". onCreate builds the table and loads
 * "i1". The options menu opens a six-item dialog, and the choice reloads the table with group "i"
 * plus position+1. Loading follows the same open, read, close and rebuild order as TabCodRutier,
 * including the "!B!" bold marker.
 */
package norriVel.namespace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

//INTREBARI FRECVENTE
public class TabIntrebari extends Activity {
	String[] IntrebFrecv;
	DBAdapter db;
	/**
	 * Kept as a field because each load empties and refills this same table.
	 */
	TableLayout table;
	int contor = 0;
	int total = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DBAdapter(getApplicationContext());

		table = new TableLayout(this);
		table.setStretchAllColumns(true);
		setContentView(table);

		LoadCodRutier("i1");
	}

	//Intrebarile frecvente
	public void LoadCodRutier(String cat) {
		db.open();
		// Both reads finish before the adapter is closed. Rows are then built for indices 0 to
		// total-1, so the array must hold at least total entries.
		IntrebFrecv = db.getCodRutier(cat);
		int total = db.getCountCodRutier(cat);
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels; // SC
		db.close();

		table.removeAllViews();// Se golesete panza

		for (contor = 0; contor < total; contor++) {// parcurgerea intregului cap de cod
			TableRow tr = new TableRow(this);
			// Row and text ids start at 200 and 220 here, not at the 100 and 120 used in
			// TabCodRutier.
			tr.setId(200 + contor);
			tr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			TextView tvNume1 = new TextView(this);
			tvNume1.setId(220 + contor);
			// Text width is capped at the screen width minus 50 pixels so long answers wrap; a
			// 720-pixel-wide screen gives 670.
			tvNume1.setMaxWidth(width - 50); // 50 de pixeli background
			tvNume1.setSingleLine(false);
			tvNume1.setGravity(Gravity.LEFT);
			tvNume1.setText(IntrebFrecv[contor]
					+ System.getProperty("line.separator"));
			tvNume1.setTextColor(Color.BLACK);
			// Formatarile bold/normal
			if (IntrebFrecv[contor].contains("!B!")) {
				tvNume1.setTypeface(null, Typeface.BOLD);
				// Drops the first three characters, which removes the marker when it starts the
				// entry.
				tvNume1.setText(IntrebFrecv[contor].substring(3)
						+ System.getProperty("line.separator"));
			}
			tr.addView(tvNume1);
			table.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void SelectIntrebare() {
		final CharSequence[] items = { "1 - Intrebari generale",
				"2 - Oprirea, Stationarea",
				"3 - Depasirea",
				"4 - Retinerea permisului, imobilizarea",
				"5 - Greseli la examen",
				"6 - Dosarul" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Intrebari ");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				db.open();
				if (db.VerificaDrepturi("Teorie").equals("1") || item == 0)
				{
					db.close();
				}
				// Position 0 maps to "i1", and the last of the six items, "6 - Dosarul", maps to
				// "i6".
				String cat = String.valueOf(item + 1);
				LoadCodRutier("i" + cat);
			}
		}).show();
	}

	// ////////////////////////////////////////////////////////////////////Suprascriem
	// metoda userului de menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater xmlMenu = getMenuInflater();
		// Only the group-selection item is handled below; any other id falls to default and still
		// returns true.
		xmlMenu.inflate(R.menu.intreb_frecv_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.menSelectIntreb:
			SelectIntrebare();
			break;

		default:
			break;

		}
		return (true);
	}
}
